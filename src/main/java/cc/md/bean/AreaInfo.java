/*
 * Area record with name, level, parent id, trees and letter strings and a selection flag; its id
 * comes from Body.
 */
package cc.md.bean;

public class AreaInfo extends Body{
	public String name;
	public int level;
	public int father_id;
    public String trees;
    public String letter;
	public boolean selector;
	
	public AreaInfo(){
		
	}
	
	public AreaInfo(String name){
		this.name=name;
	}
	
}
