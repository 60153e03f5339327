/*
 * Keeps one in-memory cart in a static map under a single fixed key. Every operation goes through
 * getCart, which creates the cart on first use and fills in either list if it is null. Goods lines
 * (CartBean) and set lines (ResultSet) are found by goods_id or sets_id with a linear scan that
 * stops at the first match. Adds either change the matching line or append a new one, and lines
 * are never removed. getAllGoods turns the stored cart into request parameters as JSON arrays,
 * while getOrderCarts builds a separate Carts that is not stored.
 */
package cc.md.peregrine.cart.utils;

import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.ResultSet;
import cc.md.bean.SetBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe 购物车工具类
 */
public class CartsHelper {

    /**
     * Every helper method reads and writes the cart under this one key.
     */
    static final String key = "cart_key";
    public static final HashMap<String, Carts> CART_MAP = new HashMap<>();
    private static final String BUG = "CartsHelper";

    /**
     * 购物车改变时更新
     */
    public static void updateCart(Carts cs) {
        // Replaces the stored cart wholesale; later getCart calls return cs, with any null list
        // filled in.
        CART_MAP.put(key, cs);
    }

    /**
     * 通过商品id获取到产品
     */
    public static Goods getGoodsById(long id) {
        // Stays null when no line matches, including on an empty cart.
        Goods goods = null;
        List<CartBean> ls = getCart().result;
        if (ls.size() != 0) {
            for (CartBean cb : ls) {
                if (cb.goods_id == id) {//有此记录
                    goods = cb.goods;
                    break;
                }
            }

        }
        return goods;
    }

    /**
     * Returns the set definition, not the ResultSet line, so the stored quantity is not included.
     */
    public static SetBean getSetById(long id) {
        SetBean bean = null;
        List<ResultSet> ls = getCart().resultSets;
        if (ls.size() != 0) {
            for (ResultSet cb : ls) {
                if (cb.sets_id == id) {//有此记录
                    bean = cb.sets;
                    break;
                }
            }
        }
        return bean;
    }


    /**
     * 通过id获取到购物车里面相应的数量
     */
    public static int getGoodsCountById(long id) {
        // Returns 0 when the goods is absent. A line zeroed by deleteAllGoods also returns 0,
        // since it stays in the list.
        int i = 0;
        Carts carts = getCart();
        if (carts.result.size() != 0) {
            for (CartBean cb : carts.result) {
                if (cb.goods_id == id) {//有此记录
                    i = cb.number;
                    break;
                }
            }
        }
        return i;
    }

    /**
     * 在已有数量上增加商品数量，没有则新加入购物车
     */
    public static void addGoodsUpdateNum(Goods g, int number) {
        // Adds to the existing quantity: a line at 2 plus number 3 becomes 5. An absent goods gets
        // a new line with number 3.
        Carts cs = getCart();
        if (cs.result.size() != 0) {
            boolean flag = false;
            for (CartBean cb : cs.result) {
                if (cb.goods_id == g.id) {//有此记录
                    cb.number += number;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                cs.result.add(getCartBean(g, number));
            }
        } else {
            cs.result.add(getCartBean(g, number));
        }
    }

    /**
     * Overwrites the quantity instead of adding: a line at 2 after addGoods(g, 3) holds 3.
     */
    public static void addGoods(Goods g, int number) {
        Carts cs = getCart();
        if (cs.result.size() != 0) {
            boolean flag = false;
            for (CartBean cb : cs.result) {
                if (cb.goods_id == g.id) {//有此记录
                    cb.number = number;
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                cs.result.add(getCartBean(g, number));
            }
        } else {
            cs.result.add(getCartBean(g, number));
        }
    }

    /**
     * The new line keeps a reference to g itself.
     */
    private static CartBean getCartBean(Goods g, int num) {
        CartBean cb = new CartBean();
        cb.goods_id = g.id;
        cb.goods = g;
        cb.number = num;
        return cb;
    }

    /**
     * Each call adds one set: an existing line goes up by 1, and a new line starts at 1.
     */
    public static void addSetGoods(SetBean s) {
        Carts cs = getCart();
        for (ResultSet rs : cs.resultSets) {
            if (rs.sets_id == s.id) {
                rs.number = rs.number + 1;
                return;
            }
        }
        ResultSet rs = new ResultSet();
        rs.sets_id = s.id;
        rs.number = 1;
        rs.sets = s;
        cs.resultSets.add(rs);
    }

    /**
     * 将购物车里某个产品的数量减一
     */
    public static void deleteGoods(Goods g) {
        // Applies no lower bound, and the line stays in the list whatever its number.
        Carts c = getCart();
        for (CartBean cb : c.result) {
            if (cb.goods_id == g.id) {
                cb.number--;
                break;
            }
        }
    }

    /**
     * 将购物车里某个产品的数量清零
     */
    public static void deleteAllGoods(Goods g) {
        // The line is kept with number 0, so getAllGoods still sends it.
        Carts c = getCart();
        for (CartBean cb : c.result) {
            if (cb.goods_id == g.id) {
                cb.number = 0;
                break;
            }
        }
    }

    /**
     * "sets_ids" and "goodscar" are added only when their list is non-empty, so an empty cart
     * yields an empty map. For example, one set with id 7 and quantity 2 gives sets_ids = a JSON
     * array holding one object with sets_id "7" and number "2". All values are strings.
     */
    public static HashMap<String, String> getAllGoods() {
        HashMap<String, String> param = new HashMap<>();
        Carts c = getCart();
        if (c.resultSets.size() > 0) {
            List<HashMap<String, String>> listSets = new ArrayList<>();
            for (ResultSet rs : c.resultSets) {
                HashMap<String, String> map = new HashMap<>();
                map.put("sets_id", "" + rs.sets_id);
                map.put("number", "" + rs.number);
                listSets.add(map);
            }
            param.put("sets_ids", new Gson().toJson(listSets));
        }
        if (c.result.size() > 0) {
            List<HashMap<String, String>> listCart = new ArrayList<>();
            for (CartBean cb : c.result) {
                HashMap<String, String> map = new HashMap<>();
                map.put("goods_id", "" + cb.goods_id);
                map.put("number", "" + cb.number);
                listCart.add(map);
            }
            param.put("goodscar", new Gson().toJson(listCart));
        }
        return param;
    }

    /**
     * Lazily creates an empty cart and fills a missing list (a stored cart may lack one), so
     * callers may call size() without null checks.
     */
    public static Carts getCart() {
        Carts c = CART_MAP.get(key);
        if (c == null) {
            c = new Carts();
            CART_MAP.put(key, c);
        }
        if (c.result == null) c.result = new ArrayList<>();
        if (c.resultSets == null) c.resultSets = new ArrayList<>();
        return c;
    }


    /**
     * 获取购物车总数量
     */
    public static int getCount() {
        // Sums goods line quantities only; set quantities are not counted.
        int count = 0;
        Carts carts = getCart();
        if (carts.result.size() != 0) {
            for (CartBean cb : carts.result) {
                count += cb.number;
            }
        }
        return count;
    }

    /**
     * The returned Carts is not put into CART_MAP. A null argument leaves that list at whatever
     * new Carts() holds.
     */
    public static Carts getOrderCarts(ArrayList<CartBean> cartBeans, ArrayList<ResultSet> resultSets) {
        Carts carts = new Carts();
        if (cartBeans != null)
            carts.result = cartBeans;
        if (resultSets != null)
            carts.resultSets = resultSets;
        return carts;
    }

}
