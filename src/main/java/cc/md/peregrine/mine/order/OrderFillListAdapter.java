/*
 * Binds each Goods to a row of lv_orderlist for the goods list screen, inflating a row only when
 * none is recycled and caching its four child views in a Holder kept in the row's tag, so later
 * binds skip the view lookups.
 */
package cc.md.peregrine.mine.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.App.SQAdapter;
import cc.md.bean.Goods;
import cc.md.peregrine.R;

import cnwq.utils.DecimalUtil;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

public class OrderFillListAdapter extends SQAdapter<Goods> {

    public OrderFillListAdapter(Context context, List<Goods> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and given its Holder only when there is no recycled view; recycled
        // rows reuse the tagged Holder.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.lv_orderlist,parent,false);
            convertView.setTag(new Holder(convertView));
        }
        Holder holder= (Holder) convertView.getTag();
        final Goods goo= getItem(position);
        // The image URL is a fixed base path with the goods' image value appended, loaded cropped
        // into the row's icon.
        HuiImage.getInstance().from(getContext(), "http://img.example/f/d/" + goo.image).loaderCrop(holder.iv_icon);
        holder.tv_title.setText(goo.name);
        // Price goes through DecimalUtil.format after a yuan sign, and the count is shown after an
        // "X".
        holder.tv_price.setText(String.format("¥ %s", DecimalUtil.format(goo.price)));
        holder.tv_goodsCount.setText(String.format("X %s", goo.count));
        return convertView;
    }
    private class Holder{
        ImageView iv_icon;
        TextView tv_title, tv_price, tv_goodsCount;
        public Holder(View convertView){
            iv_icon= (ImageView) convertView.findViewById(R.id.iv_icon);
            tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            tv_goodsCount= (TextView) convertView.findViewById(R.id.tv_goodsCount);
        }
    }
}
