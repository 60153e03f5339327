/*
 * Holds one delivery address; it extends Body and hangs off an Order through its addr field.
 */
package cc.md.peregrine.search.bean;

import cc.md.bean.Body;

public class DeliveryAddr extends Body
{

	public Long user_id;
	public String name;
	public String province;
	public String city;
	public String area;
	public String addr;
	public String post;
	public String mobile;
	public Integer status;
	public String createtime;

}
