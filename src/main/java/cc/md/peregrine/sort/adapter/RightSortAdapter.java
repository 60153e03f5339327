/*
 * Shows each GoodsSort as a titled block and lays its subsort entries out in rows of three
 * image-and-name cells. Each cell loads its image from the images host plus the entry's images
 * path. Tapping a cell stores a SearchKey carrying that entry's id under ScreenModuleActivity's
 * class name in IntentValue, then starts that activity.
 */
package cc.md.peregrine.sort.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.bean.GoodsSort;
import cc.md.bean.SearchKey;
import cc.md.peregrine.R;
import cc.md.peregrine.search.ScreenModuleActivity;

import cnwq.app.launcher.IntentValue;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class RightSortAdapter extends HuiAdapter<GoodsSort, RightSortAdapter.ViewHolder> {

    public RightSortAdapter(Activity context, RecyclerView mRecyclerView, int layout_id) {
        super(context, mRecyclerView, layout_id);
    }

    @Override
    public void getView(ViewHolder h, int position) {

        final GoodsSort gs = getDatas().get(position);
        h.tv_sort.setText(gs.name);
        // A reused holder still carries the rows from its last binding, so they are cleared first;
        // otherwise the rows would pile up.
        h.ll_goods.removeAllViews();

        // each row holds three cells; the inner loop advances i
        int i = 0;
        // With 7 subsorts, i runs 0–2, 3–5 and 6–8. The last row gets one real cell and two blank
        // fillers, and the loop ends with i at 9. With no subsorts no row is built.
        while (i < gs.subsort.size()) {
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.HORIZONTAL);

            ll.setLayoutParams(lp);
            h.ll_goods.addView(ll);

            // All cells in a row share zero width and weight 1, so the three cells split the row
            // evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            for (int j = 0; j < 3; j++) {

                if (i < gs.subsort.size()) {
                    final GoodsSort goodsSort = gs.subsort.get(i);
                    View view = View.inflate(getContext(), R.layout.item_sort_right2, null);
                    ImageView iv_title = (ImageView) view.findViewById(R.id.iv_title);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

                    HuiImage.getInstance().from(getContext(), "http://images.example/f/d/" + goodsSort.images).figLoading(R.drawable.default_100).loaderCrop(iv_title);
                    tv_name.setText(goodsSort.name);
                    view.setLayoutParams(layoutParams);
                    ll.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SearchKey sk = new SearchKey();
                            // The id is narrowed to int because the SearchKey sort_id field takes
                            // that type.
                            sk.sort_id = (int) goodsSort.id;
                            // The key is put before startActivity so it is already stored under
                            // that name when the activity starts.
                            IntentValue.put(ScreenModuleActivity.class.getName(), sk);
                            getContext().startActivity(new Intent(getContext(), ScreenModuleActivity.class));
                        }
                    });

                } else {
                    // An empty TextView with the same weight keeps a short last row's cells at one
                    // third of the width each, instead of stretching them.
                    TextView view = new TextView(getContext());
                    view.setLayoutParams(layoutParams);
                    ll.addView(view);
                }
                i++;

            }
        }

    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sort;
        LinearLayout ll_goods;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_sort = (TextView) itemView.findViewById(R.id.tv_sort);
            ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);

        }
    }


}
