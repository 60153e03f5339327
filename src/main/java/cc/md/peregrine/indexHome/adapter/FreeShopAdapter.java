/*
 * Lists FreeShop names in lv_free_shop rows and shows a check mark next to any entry whose
 * selected flag is 1. This adapter only reads the flag and never changes it, so selection has to
 * be updated on the list items before the view is refreshed.
 */
package cc.md.peregrine.indexHome.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.md.bean.FreeShop;
import cc.md.peregrine.R;

import cnwq.app.adapter.RootAdapter;

import java.util.List;

public class FreeShopAdapter extends RootAdapter<FreeShop>{

    private static final String TAG = "FreeShopAdapter";

    public FreeShopAdapter(Context mContext, List<FreeShop> mList) {
        super(mContext, mList, R.layout.lv_free_shop);
    }

    @Override
    public void bindView(View mView, int position, FreeShop t) {
        ViewHolder viewHolder= ViewHolder.getHolder(mView);
        TextView freeShop= (TextView) viewHolder.getItemV(R.id.tv_freeShop);
        TextView tv_duihao= (TextView) viewHolder.getItemV(R.id.tv_duihao);
      // Visibility is set in both branches because recycled rows would otherwise carry over the
      // check mark.
      if(t.selected==1){
          Log.e(TAG, "bindView position : "+position);
          tv_duihao.setVisibility(View.VISIBLE);
      }else {
          tv_duihao.setVisibility(View.GONE);
      }
        freeShop.setText(t.name);
    }
}
