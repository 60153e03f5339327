/*
 * Holds a vouch's text, images, time and vouch code; it is nested in Order.
 */
package cc.md.peregrine.search.bean;

import cc.md.bean.Body;

public class Vouch extends Body
{

	public String content;
	public String images;
	public String cretaetime;
	public Integer vouch;

}
