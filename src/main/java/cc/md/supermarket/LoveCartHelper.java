/*
 * Keeps each shop's cart in the cache as a list of GoodsHeart stored under the shop's id as a
 * string. It reads and writes that list, sums the quantities in a list, and deletes a cache entry
 * keyed by a user's id and uid.
 */
package cc.md.supermarket;

import cc.md.bean.GoodsHeart;
import cc.md.bean.LoveShop;
import cc.md.bean.User;
import cc.md.utils.CacheDataHelper;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车管理
 */

public class LoveCartHelper {
    /**
     * 保存购物车数据
     * @param s LoveShop
     *@param caches 购物车集合
     */
    public static void saveGoods(LoveShop s,List<GoodsHeart> caches){
        // A null shop saves nothing. Otherwise the list replaces whatever is cached under that
        // shop's id.
        if(s!=null){
            CacheDataHelper.updateByKey(""+s.id,caches);
        }
    }

    /**
     * 获取购物车商品集合
     * @param s LoveShop
     */
    public static List<GoodsHeart> getCartGoods(LoveShop s){
        // A null shop gives a new empty list instead of a cache lookup.
        return s!=null?
                CacheDataHelper.findListByKey(""+s.id,new TypeToken<List<GoodsHeart>>(){}):new ArrayList<GoodsHeart>();
    }

    /**
     * Adds up cartCount over every entry, so entries with 2 and 3 give 5. A null or empty list
     * gives 0.
     */
    public static int getCartGoodsCount(List<GoodsHeart> list){
        int count=0;
        if(list!=null&&!list.isEmpty()){
            for(GoodsHeart heart:list){
                count+=heart.cartCount;
            }
        }
        return count;
    }
    /**
     * A null user deletes nothing.
     */
    public static void clearCart(User user) {
        if (user != null)
            CacheDataHelper.deleteByKey(user.id+"_"+user.uid);
    }
}
