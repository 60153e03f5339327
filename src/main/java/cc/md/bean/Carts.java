/*
 * Serializable holder of a cart entry list alongside a ResultSet list.
 */
package cc.md.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物融合
 */
public class Carts implements Serializable {

    public ArrayList<CartBean> result;

    public ArrayList<ResultSet> resultSets;


}
