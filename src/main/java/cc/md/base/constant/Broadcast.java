/*
 * Holds a single shared String constant for an order-related action name.
 */
package cc.md.base.constant;

public class Broadcast {
    public final static String ORDER_ACTION = "order.action";
}
