/*
 * Shows up to three product thumbnails in a horizontal row, plus a label with the item count.
 * addGoodsImage clears the row and rebuilds it with new image views, loading each image through
 * HuiImage from a path appended to a fixed host prefix. Both update methods use the row and label
 * fields that onViewCreated assigns, so it must run before either is called.
 */
package cc.md.peregrine.mine.Views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.view.HyingView;
import cc.md.peregrine.R;

import cnwq.utils.ArrayUtils;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.List;

public class GoodsImageView extends HyingView {
    LinearLayout linerOrderImger;
    TextView     tvGoodsCount;

    public GoodsImageView(Activity context) {
        super(context, R.id.layout_imger);
    }

    /**
     * An empty list leaves the row untouched, so the previous thumbnails stay on screen.
     */
    public void addGoodsImage(List<String> imgUrls) {
        if (!ArrayUtils.isEmpty(imgUrls)) {
            linerOrderImger.removeAllViews();
            // The same pixel value is used for width and height, so every thumbnail is square.
            int                  dp           = HuiToolCtx.getInstance().getPxs(70F);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(dp, dp);
            // One params object is shared by all image views, so each one gets the same right
            // margin, the last included.
            params.rightMargin = HuiToolCtx.getInstance().getPxs(10F);
            Activity ctx = getContext();
            //最多显示3张图片
            for (int i = 0; i < (imgUrls.size() < 3 ? imgUrls.size() : 3); i++) {
                // The loop bound is the smaller of the list size and 3: with 5 URLs only indices 0
                // to 2 are shown, and with 2 URLs only 0 and 1.
                ImageView imgView = new ImageView(ctx);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgView.setLayoutParams(params);
                linerOrderImger.addView(imgView);
                // The view is added before the load starts, so the placeholder fills its slot if
                // loading fails.
                HuiImage.getInstance().from(ctx,"http://app-host.example/f/d/" + imgUrls.get(i))
                        .figLoading(R.drawable.default_100)//设置图片错误时加载
                        .loaderCrop(imgView);//按比例截图
            }
        }
    }

    public void setImageCount(int count) {
        // The count is formatted with %s, so 4 gives "共4件".
        tvGoodsCount.setText(String.format("共%s件", count));
    }

    @Override
    public void onViewCreated(View rootView) {
        linerOrderImger = (LinearLayout) rootView.findViewById(R.id.liner_orderImger);
        tvGoodsCount = (TextView) rootView.findViewById(R.id.tv_num);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"asda",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
