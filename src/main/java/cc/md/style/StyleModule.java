/*
 * Plain holder for one style entry: module name, data key, description and an integer style.
 */
package cc.md.style;

public class StyleModule {
	public String module;
	public String datakey;
	public String des;
	public int style;
	
}
