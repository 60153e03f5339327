/*
 * Serializable pair of a cart entry and a ResultSet, each a public field that starts null.
 */
package cc.md.bean;

import java.io.Serializable;

/**
 * 购物车
 */
public class Cart implements Serializable {

    public CartBean cartBean;

    public ResultSet setBean;

}
