/*
 * Holds three untyped maps keyed by string, one for each order group.
 */
package cc.md.bean;

import java.util.HashMap;

public class OrderModule {
    public HashMap<String, Object> goods_order;// 商品
    public HashMap<String, Object> heartshop_order;// 心店
    public HashMap<String, Object> service_order;// 服务
}
