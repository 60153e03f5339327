/*
 * Holds one shared Carts in a static map under a single key, and changes it locally for the other
 * cart screens. getCart lazily creates that Carts and fills any null list, so the other methods
 * iterate without null checks, while updateCart replaces the whole object. Goods entries are
 * matched by goods_id and set entries by sets_id. Adding, counting and deleting change numbers in
 * place, and getAllGoods serializes the current state into request parameters.
 */
package cc.md.peregrine.cart;

import cc.md.bean.CartBean;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.ResultSet;
import cc.md.bean.SetBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartsHelper {
    private static final String BUG = "CartsHelper";
    /**
     * Only the entry under key is ever read or written.
     */
    public static final HashMap<String, Carts> CART_MAP = new HashMap<>();
    static final String key = "cart_key";


    /**
     * Stores the reference as given; a null value makes the next getCart create an empty Carts.
     */
    public static void updateCart(Carts cs) {

        CART_MAP.put(key, cs);

    }


    /**
     * Returns the goods of the first entry with this goods_id, or null when none matches.
     */
    public static Goods getGoodsById(long id) {
        Goods goods = null;
        List<CartBean> ls = getCart().result;
        if (ls.size() != 0) {

            for (CartBean cb : ls) {
                if (cb.goods_id == id) {
                    goods = cb.goods;
                    break;
                }
            }
        }
        return goods;
    }

    /**
     * Returns the set of the first entry with this sets_id, or null when none matches.
     */
    public static SetBean getSetById(long id) {
        SetBean bean = null;
        List<ResultSet> ls = getCart().resultSets;
        if (ls.size() != 0) {

            for (ResultSet cb : ls) {
                if (cb.sets_id == id) {
                    bean = cb.sets;
                    break;
                }
            }
        }
        return bean;
    }


    /**
     * Quantity of the first matching goods entry, or 0 when it is absent.
     */
    public static int getGoodsCountById(long id) {
        int i = 0;
        Carts carts = getCart();

        if (carts.result.size() != 0) {

            for (CartBean cb : carts.result) {
                if (cb.goods_id == id) {
                    i = cb.number;
                    break;
                }
            }
        }
        return i;
    }







    /**
     * Adds to the existing quantity; for example, 2 plus 3 gives 5. Unknown goods get a new entry
     * with exactly that number.
     */
    public static void addGoodsUpdateNum(Goods g , int number) {
        Carts cs = getCart();
        if (cs.result.size() != 0) {
            boolean flag = false;
            for (CartBean cb : cs.result) {
                if (cb.goods_id == g.id) {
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
     * Replaces the quantity instead of adding to it; for example, 2 then 3 gives 3. Unknown goods
     * get a new entry.
     */
    public static void addGoods(Goods g, int number) {
        Carts cs = getCart();
        if (cs.result.size() != 0) {
            boolean flag = false;
            for (CartBean cb : cs.result) {
                if (cb.goods_id == g.id) {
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


    private static CartBean getCartBean(Goods g, int num) {
        CartBean cb = new CartBean();
        cb.goods_id = g.id;
        cb.goods = g;
        cb.number = num;
        return cb;
    }

    /**
     * Raises a matching set's number by one, or appends a new entry with number 1.
     */
    public static void addSetGoods(SetBean s) {
        Carts cs = getCart();
        boolean flag = false;
        if (cs.resultSets.size() > 0) {
            for (ResultSet rs : cs.resultSets) {
                if (rs.sets_id == s.id) {
                    rs.number++;
                    flag = true;
                    break;
                }
            }

        }
        if (!flag) {

            ResultSet rs = new ResultSet();
            rs.sets_id = s.id;
            rs.number = 1;
            rs.sets = s;
            cs.resultSets.add(rs);
        }
    }


    /**
     * Lowers the first matching entry's number by one; the entry is never removed, and no match
     * changes nothing.
     */
    public static void deleteGoods(Goods g) {
        Carts c = getCart();

        for (CartBean cb : c.result) {
            if (cb.goods_id == g.id.longValue()) {
                cb.number--;
                break;
            }

        }
    }


    /**
     * Sets the quantity to 0 but keeps the entry, so it is still sent by getAllGoods.
     */
    public static void deleteAllGoods(Goods g) {
        Carts c = getCart();

        for (CartBean goods : c.result) {
            if (goods.goods_id == g.id.longValue()) {
                goods.number = 0;
                break;
            }

        }
    }


    /**
     * Each list becomes a JSON array of objects whose sets_id/goods_id and number are strings. An
     * empty list leaves its key out, so an empty cart yields an empty map.
     */
    public static HashMap<String, String> getAllGoods() {
        HashMap<String, String> param = new HashMap<>();
        Carts c = CartsHelper.getCart();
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




    public static Carts getCart() {

        Carts c = CART_MAP.get(key);
        if (c == null) {
            c = new Carts();
            CART_MAP.put(key, c);
        }
        if (c.result == null) {
            c.result = new ArrayList<>();
        }
        if (c.resultSets == null) {
            c.resultSets = new ArrayList<>();
        }


        return c;
    }


    /**
     * Total quantity of goods entries only; sets are not counted.
     */
    public static int getCount() {

        int count = 0;
        Carts c = CartsHelper.getCart();
        if(c.result.size()!=0)
        {
            for (CartBean cb : c.result) {

                count = count + cb.number;
            }
        }


        return count;
    }

    /**
     * Wraps the given lists directly. A null argument leaves that field as a new Carts has it.
     */
    public static Carts getOrderCarts(ArrayList<CartBean> cartBeans, ArrayList<ResultSet> resultSets) {
        Carts carts = new Carts();

        if(cartBeans!=null){
            carts.result=cartBeans;
        }
        if(resultSets!=null)
        {
            carts.resultSets=resultSets;
        }
        return carts;
    }
}
