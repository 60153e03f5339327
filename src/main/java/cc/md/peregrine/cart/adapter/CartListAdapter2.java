/*
 * Renders a cart list whose entries are either a single goods line (cartBean set) or a set bundle
 * (cartBean null, setBean used), with one recycled row layout and view holder per kind. Quantity
 * and selection taps write straight into the Cart objects held in the adapter's data list. They
 * then rebind the list with notifyDataSetChanged and broadcast a "changeprice" intent so a
 * receiver can recompute totals. Gift lines and the goods inside a set are rebuilt as child views
 * on every bind, because recycled rows keep the children added for a previous entry.
 */
package cc.md.peregrine.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.App.SQAdapter;
import cc.md.bean.Cart;
import cc.md.bean.CartBean;
import cc.md.bean.Goods;
import cc.md.bean.GoodsHandsel;
import cc.md.bean.ResultSet;
import cc.md.bean.SetGoods;
import cc.md.peregrine.R;
import cc.md.peregrine.cart.CartFragment;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

/**
 * @describe 合并的购物车的
 */
public class CartListAdapter2 extends SQAdapter<Cart> {

    public CartListAdapter2(Context mContext, List<Cart> listData) {
        super(mContext, listData);
    }

    /**
     * Two types, matching the 0 and 1 that getItemViewType returns, so the ListView only hands
     * back a convertView inflated from the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type is decided purely by cartBean: non-null gives a goods row (0), null gives a set row
        // (1).
        Cart c = getData().get(position);
        if (c.cartBean == null)
            return 1;
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cart cart = getData().get(position);
        // Type 0 guarantees cartBean is non-null, which the dereferences in this branch rely on.
        if (getItemViewType(position) == 0) {

            HolderGoods hg;
            final CartBean cartBean = cart.cartBean;
            // Snapshot of the selection flag for this bind; 1 shows the selected drawable and any
            // other value the normal one.
            final int select = cartBean.selected;
            // Child views are looked up once per inflated row and kept in the tag. A recycled row
            // still shows the previous entry, so every view below is reset on each bind.
            if (convertView == null) {
                hg = new HolderGoods();
                convertView = inflater.inflate(R.layout.item_cartlist, null);
                hg.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                hg.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                hg.tv_price = (TextView) convertView.findViewById(R.id.tv_1);
                hg.tv_call = (TextView) convertView.findViewById(R.id.tv_call);

                hg.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
                hg.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
                hg.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);

                hg.view_transion = convertView.findViewById(R.id.view_transion);
                hg.rl_count = (RelativeLayout) convertView.findViewById(R.id.rl_count);
                hg.ll_zengpin = (LinearLayout) convertView.findViewById(R.id.ll_zengpin);

                convertView.setTag(hg);
            } else {
                hg = (HolderGoods) convertView.getTag();
            }

            // Captured by the +/- listeners. Each change calls notifyDataSetChanged, so the row is
            // rebound and the listeners get the new number before the next tap.
            final int count = cartBean.number;
            // The goods image path is appended to a fixed image base URL; default_100 is shown
            // while loading and on error.
            HuiImage.getInstance().from(getContext(), "http://images.shop.example/f/d/" + cartBean.goods.image).figError(R.drawable.default_100).figLoading(R.drawable.default_100).loaderCrop(hg.iv_icon);

            hg.tv_title.setText(cartBean.goods.name);
            hg.tv_price.setText("¥" + cartBean.goods.price);
            hg.tv_call.setText(cartBean.number + "");

            if (select == 1)
                hg.iv_check.setImageResource(R.drawable.select_goods);
            else
                hg.iv_check.setImageResource(R.drawable.normal_goods);

            // removeAllViews first, or a recycled row would keep the previous entry's gifts. Each
            // gift becomes one horizontal row: the name gets width 0 and weight 1, so it fills the
            // leftover space on one line, and "x<count>" sits at the end. For example, two gifts
            // produce two child rows.
            if (cartBean.goods.goodsHandsel != null && cartBean.goods.goodsHandsel.size() > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                hg.ll_zengpin.removeAllViews();
                for (GoodsHandsel g : cartBean.goods.goodsHandsel) {
                    LinearLayout ll = new LinearLayout(getContext());
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    TextView tView = new TextView(getContext());
                    tView.setSingleLine(true);
                    tView.setText("【赠品】" + g.goods_name);
                    tView.setLayoutParams(lp);
                    TextView tView1 = new TextView(getContext());
                    tView1.setText("x" + g.getGoods_count());
                    ll.addView(tView);
                    ll.addView(tView1);
                    hg.ll_zengpin.addView(ll);
                }
                hg.ll_zengpin.setVisibility(View.VISIBLE);
            } else {
                hg.ll_zengpin.setVisibility(View.GONE);
            }

            // The trailing view_transion shows only under the last entry; with 5 entries, only
            // position 4 shows it.
            if (position == getData().size() - 1) {
                hg.view_transion.setVisibility(View.VISIBLE);
            } else {
                hg.view_transion.setVisibility(View.GONE);
            }

            // Decrement is guarded by count > 1, so this button never takes the quantity below 1.
            // At 1, a tap does nothing and sends no broadcast.
            hg.iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (count > 1) {
                        // getData().get(position).cartBean is the same object as cartBean, so the
                        // change lands in the shared list data.
                        getData().get(position).cartBean.number = count - 1;
                        notifyDataSetChanged();
                        Intent intent = new Intent("changeprice");
                        getContext().sendBroadcast(intent);
                    }
                }
            });
            // Increment has no upper bound and always broadcasts.
            hg.iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData().get(position).cartBean.number = count + 1;
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    getContext().sendBroadcast(intent);
                }
            });
            // A tap on the goods icon toggles selection exactly like the check icon: 0 becomes 1,
            // and any other value becomes 0.
            hg.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartBean.selected == 0) {
                        cartBean.selected = 1;
                    } else {
                        cartBean.selected = 0;
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    // Selection broadcasts carry this extra, keyed by CartFragment's class name
                    // with value 1. Quantity broadcasts send the bare intent, so a receiver can
                    // tell the two apart.
                    intent.putExtra(CartFragment.class.getName(), 1);
                    getContext().sendBroadcast(intent);
                }
            });
            hg.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartBean.selected == 0) {
                        cartBean.selected = 1;
                    } else {
                        cartBean.selected = 0;
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    intent.putExtra(CartFragment.class.getName(), 1);
                    getContext().sendBroadcast(intent);
                }
            });
        } else {
            // Type 1 was chosen only because cartBean is null; this branch dereferences setBean
            // and its sets without a check.
            HolderSets hs;
            final ResultSet setsBean = cart.setBean;
            if (convertView == null) {
                hs = new HolderSets();
                convertView = inflater.inflate(R.layout.item_taozhuang, null);
                hs.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
                hs.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
                hs.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                hs.rl_count = (RelativeLayout) convertView.findViewById(R.id.rl_count);


                hs.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
                hs.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                hs.tv_sorts_name = (TextView) convertView.findViewById(R.id.tv_sorts_name);
                hs.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
                convertView.setTag(hs);
            } else
                hs = (HolderSets) convertView.getTag();
            // The set price is shown as the raw number, with no currency prefix.
            hs.tv_call.setText(setsBean.number + "");
            hs.tv_price.setText(setsBean.sets.price + "");
            hs.tv_sorts_name.setText(setsBean.sets.name);
            // Cleared on every bind; one item_taozhuang_list row is then inflated per SetGoods in
            // sets.list, so the row always shows exactly the current set's members.
            hs.ll_goods.removeAllViews();

            if (setsBean.selected == 1) {
                hs.iv_check.setImageResource(R.drawable.select_goods);
            } else {
                hs.iv_check.setImageResource(R.drawable.normal_goods);
            }

            // Each member row opens that goods' detail screen when tapped.
            for (final SetGoods l : setsBean.sets.list) {
                View view = View.inflate(getContext(), R.layout.item_taozhuang_list, null);
                ImageView iv_ivon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                HuiImage.getInstance().from(getContext(), "http://images.shop.example/f/d/" + l.goods_image).figLoading(R.drawable.default_100).figError(R.drawable.default_100).loaderCrop(iv_ivon);
                tv_title.setText(l.goods_name);
                tv_price.setText("¥" + l.goods_price);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the id is filled in before the Goods is passed to
                        // GoodsDetailActivity. The cast requires the adapter's context to be a
                        // MiduActivity.
                        Goods goods = new Goods();
                        goods.id = l.goods_id;
                        ((MiduActivity) getContext()).getLauncher().startAction(GoodsDetailActivity.class, goods);
                    }
                });
                hs.ll_goods.addView(view);
            }
            // Same floor of 1 as goods rows, but this reads setsBean.number at tap time rather
            // than a snapshot taken at bind.
            hs.iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setsBean.number > 1) {
                        getData().get(position).setBean.number = setsBean.number - 1;
                        notifyDataSetChanged();
                        Intent intent = new Intent("changeprice");
                        getContext().sendBroadcast(intent);
                    }
                }
            });
            hs.iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData().get(position).setBean.number = setsBean.number + 1;
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    getContext().sendBroadcast(intent);
                }
            });
            // Tapping the set name toggles selection the same way, but its broadcast carries no
            // CartFragment extra, unlike the check icon below.
            hs.tv_sorts_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setsBean.selected == 0) {
                        setsBean.selected = 1;
                    } else {
                        setsBean.selected = 0;
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    getContext().sendBroadcast(intent);
                }
            });
            // The check icon toggles the set's selection and sends the broadcast with the
            // CartFragment extra, as goods rows do.
            hs.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setsBean.selected == 0) {
                        setsBean.selected = 1;
                    } else {
                        setsBean.selected = 0;
                    }
                    notifyDataSetChanged();
                    Intent intent = new Intent("changeprice");
                    intent.putExtra(CartFragment.class.getName(), 1);
                    getContext().sendBroadcast(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * View references cached in the tag of a goods row (item_cartlist).
     */
    private class HolderGoods {
        ImageView iv_icon, iv_1, iv_2, iv_check;
        TextView tv_title, tv_price, tv_call;
        View view_transion;
        RelativeLayout rl_count;
        LinearLayout ll_zengpin;
    }

    /**
     * View references cached in the tag of a set row (item_taozhuang).
     */
    private class HolderSets {
        ImageView iv_icon, iv_1, iv_2, iv_check;
        TextView tv_title, tv_price, tv_call, tv_sorts_name, tv_content;
        View view_transion;
        RelativeLayout rl_count;
        LinearLayout ll_goods;
    }

}
