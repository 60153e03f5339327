/*
 * Binds each SubjectBean into a row: a full-width banner image that opens SpecialTopicActivity,
 * followed by grid_item views each showing two goods side by side. Tapping a goods tile opens
 * GoodsDetailActivity with that goods id. Image paths are prefixed with the image host. The banner
 * and tiles are sized from the screen width.
 */
package cc.md.peregrine.indexHome;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.Goods;
import cc.md.bean.SubjectBean;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.activity.SpecialTopicActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

public class SubjectAdapter extends HuiAdapter<SubjectBean, SubjectAdapter.ViewHolder> {

    private static final String TAG = "SubjectAdapter";

    public SubjectAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so ids follow position rather than the data.
        return position;
    }

    @Override
    public void getView(ViewHolder vh, int position) {
        // Tile side is half of the screen width less getPxs(24.0F). For example, 1080 with getPxs
        // returning 72 gives (1080-72)/2 = 504.
        int width = HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(24.0F);
        width /= 2;
        SubjectBean subjectBean = getDatas().get(position);
        // A recycled holder still carries the previous subject's rows, so they are removed before
        // this subject's grid is built.
        vh.ll_item.removeAllViews();
        HuiImage.getInstance().from(getContext(), "http://shop.example/f/d/"+subjectBean.subject.banner_image).loaderCrop(vh.iv_title);
        int w=HuiToolCtx.getInstance( ).getScreenWidth();
        // The banner is full width at a 750:380 ratio, e.g. 1080 gives 410400/750 = 547 after
        // integer division.
        int h=w*380/750;
        vh.iv_title.setScaleType( ImageView.ScaleType.FIT_XY );
        ViewGroup.LayoutParams lp = vh.iv_title.getLayoutParams();
        lp.height=h;
        lp.width=w;
        vh.iv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole subjectBean is handed to SpecialTopicActivity.
                Log.e(TAG, "subjectBean : " + subjectBean.subject.name);
                ((MiduActivity)getContext()).getLauncher().startAction(SpecialTopicActivity.class,subjectBean);
            }
        });
        if (vh.ll_item.getChildCount() == 0) {
            List<SubjectBean.ListBean> list = subjectBean.list;
            // each row holds two items; the counter is advanced inside the loop for the right-hand one
            for (int i = 0; i < list.size(); i++) {
                SubjectBean.ListBean listBean = list.get(i);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, null);
                RelativeLayout rl_lift = (RelativeLayout) view.findViewById(R.id.rl_lift);
                RelativeLayout rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
                ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                ImageView iv_image2 = (ImageView) view.findViewById(R.id.iv_image2);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
                TextView tv_subtitle2 = (TextView) view.findViewById(R.id.tv_subtitle2);
                TextView tv_price2 = (TextView) view.findViewById(R.id.tv_price2);
                HuiImage.getInstance().from(getContext(), "http://shop.example/f/d/"+listBean.image).loader(iv_image);
                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                params.width = width;
                params.height = width;
                ViewGroup.LayoutParams params2 = iv_image2.getLayoutParams();
                params2.width = width;
                params2.height = width;
                tv_title.setText(listBean.title);
                tv_subtitle.setText(listBean.subtitle);
                tv_price.setText("\u00a5" + listBean.price);
                // The left tile passes goods through IntentValue and starts the Intent itself,
                // while the right tile uses the launcher; both carry only the goods id.
                final SubjectBean.ListBean leftBean=listBean;
                rl_lift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Goods goods = new Goods();
                        goods.id=leftBean.goods_id;
                        IntentValue.put( GoodsDetailActivity.class.getName(), goods );
                        getContext().startActivity(new Intent(getContext(),GoodsDetailActivity.class ));
                    }
                });
                // After this step i points at the right-hand item. With 5 items the rows are
                // (0,1), (2,3) and (4). At i=4 the step makes i 5, which equals the size of an odd
                // list, so the right half is skipped and the loop ends.
                i++;
                if (list.size() % 2 == 1 && i == list.size()) {
                } else {
                    // Reached for every row of an even list and for every row but the last of an
                    // odd one.
                    final SubjectBean.ListBean rightBean = list.get(i);
                    HuiImage.getInstance().from(getContext(), "http://shop.example/f/d/"+rightBean.image).loaderCrop(iv_image2);
                    tv_title2.setText(rightBean.title);
                    tv_subtitle2.setText(rightBean.subtitle);
                    tv_price2.setText("\u00a5" + rightBean.price);
                    rl_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Goods goods = new Goods();
                            goods.id=rightBean.goods_id;
                            ((MiduActivity)getContext()).getLauncher().startAction(GoodsDetailActivity.class,goods);
                        }
                    });
                }
                // Rows are appended in list order, one per pair.
                vh.ll_item.addView(view);
            }
        }
    }

    /**
     * Caches the banner image and the row container so getView can rebind them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_title;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
