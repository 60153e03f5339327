/*
 * Shows a paging image banner, turning each bean's image name or raw string into a URL by
 * prepending one fixed image-host prefix. The two bean setters build the URL list, pass it to the
 * inherited setDatas, and install a page-click handler that forwards the clicked bean and its
 * position to the registered OnItemClickBannerListener. setUrlDatas builds its own holders and
 * prefixes names only when a page is drawn.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cc.md.bean.Banner;
import cc.md.bean.MainNewBanner;
import cc.md.peregrine.R;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.views.ViewPagerBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 轮播框
 */
public class BannerView extends ViewPagerBanner<String> {

    public static final String TAG = "BannerView";
    /**
     * Read at click time, so it can be set before or after the data; while it is null, page clicks
     * are dropped.
     */
    private OnItemClickBannerListener onItemClickBannerListener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The handler looks up datas by page position, so pages must stay in list order; each call
     * replaces the inherited click listener.
     */
    public void setDatas(final List<MainNewBanner> datas){
        ArrayList<String> urLs = new ArrayList<>();
        for (MainNewBanner br : datas){
            urLs.add("http://img.example/f/d/" + br.getImages());
        }
        setDatas(urLs,null).setcurrentitem(8000);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickBannerListener != null){
                    onItemClickBannerListener.onItemClickBannerListener(datas.get(position),position);
                }
            }
        });
    }

    /**
     * Same flow as setDatas, but reads Banner.image; the listener then receives a Banner, so
     * receivers must cast according to which setter was used.
     */
    public void setData(final List<Banner> datas){
        ArrayList<String> urLs = new ArrayList<>();
        for (Banner br : datas){
            urLs.add("http://img.example/f/d/" + br.image);
        }
        setDatas(urLs,null).setcurrentitem(8000);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickBannerListener != null){
                    onItemClickBannerListener.onItemClickBannerListener(datas.get(position),position);
                }
            }
        });
    }

    /**
     * Installs no click listener, so one set by an earlier bean setter stays active.
     */
    public void setUrlDatas(List<String > data){

        setPages(new CBViewHolderCreator<Holder<String>>() {

            @Override
            public Holder createHolder() {
                return new Holder<String>() {

                    private ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        HuiImage.getInstance().from(context,"http://img.example/f/d/"+data)
                                .figLoading(R.drawable.default_jg)
                                .loader(imageView);
                    }
                };
            }
        },data);
    }

    public void setOnItemClickBanner(OnItemClickBannerListener listener){
        onItemClickBannerListener = listener;
    }

    public interface OnItemClickBannerListener{
      public void onItemClickBannerListener(Object data, int posiiotn);
    }

}
