/*
 * Public-field holder for style settings: a module map kept in insertion order, color, project and
 * login strings, boot_ad, a banner, an id and a list of tabBar integers.
 */
package cc.md.style;

import cc.md.bean.Banner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Style {

	public LinkedHashMap<String, Object> module;
	public String color;
	public String project;
	public String login;
    public int boot_ad;
    public Banner banner;
    public long id;
    public ArrayList<Integer> tabBar;

}
