/*
 * Builds a panel for choosing a product's attribute values and quantity, hosted by a MiduActivity
 * that sends its requests. On creation the first value of every attribute is selected and the
 * matching product variant is requested; each later selection change reported by the list adapter
 * requests the variant again. Responses overwrite fields of the Goods object passed in, so the
 * caller's instance changes too, and refresh the image, name and price shown. Clicks adjust the
 * quantity or hand the goods and the attribute map to the listeners set by the caller.
 */
package cc.md.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.AttrListBean;
import cc.md.bean.Goods;
import cc.md.bean.TypesBean;
import cc.md.peregrine.R;
import cc.md.peregrine.mdk.detail.WindowTypesAdapter;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAttrs extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "GoodsAttrs";
    private Context context;
    public TextView tv_addCart;
    public TextView tv_nowBuy;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_goods;
    private ImageView iv_close;
    private TextView tv_goods_name;
    private TextView tv_goods_prize;
    private ListView list;

    /**
     * Chosen quantity, starting at 1 and never lowered below 1 by the minus button; it is shown in
     * tv_call but not passed to the listener.
     */
    public int count = 1;
    private TextView tv_call;
    public Goods mAttrsGoods;
    /**
     * Maps each attribute name to the attr_name of its selected value.
     */
    public Map mAttrMap;

    public GoodsAttrs(Context context, Goods goods) {
        super(context);
        mAttrsGoods = goods;
        mAttrMap = new HashMap();
        this.context = context;
        init(context, goods);
    }

    private void init(Context context, final Goods goods) {
        StringBuilder sb = new StringBuilder();
        // Requires goods.attrList to hold at least one attribute, each with at least one value:
        // get(0) reads the first value and deleteCharAt drops the trailing comma. Example:
        // first-value ids 12 and 34 give "12,34".
        for (AttrListBean alb : goods.attrList) {
            TypesBean typesBean = alb.list.get(0);
            typesBean.select = true;
            sb.append(typesBean.attr_value_id).append(",");
            mAttrMap.put(alb.name, typesBean.attr_name);
        }
        sb.deleteCharAt(sb.length() - 1);
        // A null map here keeps the map just built when the response arrives.
        loadData(goods.id + "", sb.toString(), null);
        // Inflates into this layout itself; the quantity row is inflated on its own and later
        // added as the list footer.
        final View view = View.inflate(context, R.layout.window_goods_attrs, this);
        View viewBottom = View.inflate(context, R.layout.attrs_bottom, null);
        iv_1 = (ImageView) viewBottom.findViewById(R.id.iv_1);
        tv_call = (TextView) viewBottom.findViewById(R.id.tv_call);
        iv_2 = (ImageView) viewBottom.findViewById(R.id.iv_2);

        iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_prize = (TextView) view.findViewById(R.id.tv_goods_prize);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        list = (ListView) view.findViewById(R.id.list);
        tv_addCart = (TextView) view.findViewById(R.id.tv_addCart);
        tv_nowBuy = (TextView) view.findViewById(R.id.tv_nowBuy);
        // The image URL is the fixed prefix plus goods.image; default_100 is shown while loading
        // and on error.
        HuiImage.getInstance().from(context, "http://shop.example/f/d/" + goods.image).figError(R.drawable.default_100)
                .figLoading(R.drawable.default_100).loader(iv_goods);
        tv_goods_name.setText(goods.name);
        tv_goods_prize.setText("¥" + goods.price);
        final WindowTypesAdapter adapter = new WindowTypesAdapter(context, goods.attrList, mAttrMap);
        // The footer is added before setAdapter, so the list holds the quantity row below the
        // attribute rows.
        list.addFooterView(viewBottom);
        list.setAdapter(adapter);
        adapter.setSortClickListener(new WindowTypesAdapter.SortClickListener() {
            @Override
            public void onSortClickListener(List<AttrListBean> mList, Map mAttrMap) {
                // For each attribute only the first selected value is taken; attributes with
                // nothing selected are left out, and no request is sent when none are selected.
                List<TypesBean> beans = new ArrayList<>();
                for (AttrListBean attr : mList) {
                    for (TypesBean tb : attr.list) {
                        if (tb.select) {
                            beans.add(tb);
                            break;
                        }
                    }
                }
                if (beans.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (TypesBean bean : beans) {
                        builder.append(bean.attr_value_id).append(",");
                    }
                    // The adapter's map is passed along so it replaces mAttrMap once the response
                    // arrives.
                    loadData(goods.id + "", builder.deleteCharAt(builder.length() - 1).toString(), mAttrMap);
                }
            }
        });
        // 点击监听
        tv_nowBuy.setOnClickListener(this);
        tv_addCart.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);


    }

    public void loadData(String id, String attr, final Map atrMap) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", id);
        params.put("attrs", attr);
        // The cast requires the context given to the constructor to be a MiduActivity.
        MiduActivity activity = (MiduActivity) context;
        activity.httpPost("goods/goodsByAttrValueId", params, new FastRequest<Goods>() {
            @Override
            public void onResponse(RespEntity<Goods> respEntity) {
                Goods bean = respEntity.getResult();
                // Writes into mAttrsGoods instead of replacing it, so the reference the caller
                // passed in sees the new id, prices, names and images.
                Goods goods = mAttrsGoods;
                goods.id = bean.id;
                goods.old_price = bean.old_price;
                goods.price = bean.price;
                goods.name = bean.name;
                goods.subname = bean.subname;
                goods.image = bean.image;
                goods.images = bean.images;
                HuiImage.getInstance().from(GoodsAttrs.this.getContext(), "http://shop.example/f/d/" + bean.image)
                        .figLoading(R.drawable.default_100).figError(R.drawable.default_100).loader(iv_goods);
                tv_goods_prize.setText("¥" + bean.price);
                tv_goods_name.setText(bean.name);
                // Only selection changes pass a map; the initial load keeps the current one.
                if (atrMap != null) {
                    mAttrMap = atrMap;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_close) {
            if (cancelListener != null) {
                cancelListener.onCancelListener(v);
            }
        } else if (id == R.id.iv_1) {
            // The guard keeps count at 1 or more.
            if (count > 1) {
                count--;
                tv_call.setText(String.valueOf(count));
            }
        } else if (id == R.id.iv_2) {
            count++;
            tv_call.setText(String.valueOf(count));
        } else if (id == R.id.tv_nowBuy) {
            // buyNow and addToCart receive the current goods and map but not count.
            if(goodsAttrsListener!= null){
                goodsAttrsListener.buyNow(mAttrsGoods,mAttrMap);
            }
        } else if (id == R.id.tv_addCart) {
            if(goodsAttrsListener != null){
                goodsAttrsListener.addToCart(mAttrsGoods,mAttrMap);
            }
        }
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    private CancelListener cancelListener;

    public interface CancelListener {
        void onCancelListener(View v);
    }

    private GoodsAttrsListener goodsAttrsListener;
    public void setGoodsAttrsListener(GoodsAttrsListener l){
        goodsAttrsListener = l;
    }

    public interface GoodsAttrsListener{
        void buyNow(Goods goods, Map mAttrMap1);

        void addToCart(Goods goods, Map mAttrMap1);
    }
}
