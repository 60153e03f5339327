/*
 * Holds a navigation module, named lists of view modules, one view list and menu names as public
 * fields with no behavior of its own.
 */
package cc.md.style;

import java.util.ArrayList;
import java.util.HashMap;

public class Module {
	public StyleModule navigation;
	public HashMap<String, ArrayList<StyleModule>> views;
	public ArrayList<StyleModule> view;
	public ArrayList<String> menus;
	
}
