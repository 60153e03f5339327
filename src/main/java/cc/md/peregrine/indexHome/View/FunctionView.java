/*
 * Shows four entry icons from one inflated layout and ties each icon to a fixed index in a list of
 * sort items: mianfei 0, jifen 1, qiandao 2, shouhou 3. setDatas stores the list and loads each
 * item's image into its icon. A later click reports the matching item's module_id to the
 * registered FunctionListener. Image loading and click handling use the same index order, so both
 * must change together.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.bean.IndexBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

/**
 * Description 入口外框
 */
public class FunctionView extends LinearLayout {

    /**
     * Shared between setDatas and the click handlers; null until setDatas runs.
     */
    private List<IndexBean.SortBean> mData;
    private ImageView iv_jifen;
    private ImageView iv_mianfei;
    private ImageView iv_shouhou;
    private ImageView iv_qiandao;
    private FunctionListener onFunctionListener;

    public FunctionView(Context context) {
        super(context);
        init(context);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor, so the icon fields are set before any other method runs.
     */
    public void init(Context context){
        View view = View.inflate(context, R.layout.hy_function1,this);
        iv_mianfei = (ImageView) view.findViewById(R.id.iv_mianfei);
        iv_jifen = (ImageView) view.findViewById(R.id.iv_jifen);
        iv_qiandao = (ImageView) view.findViewById(R.id.iv_qiandao);
        iv_shouhou = (ImageView) view.findViewById(R.id.iv_shouhou);
        iv_mianfei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFunctionListener != null && mData != null && mData.size() > 0){
                    // This reads mData at click time. A click before setDatas, or on an icon
                    // with no matching item, does nothing.
                    onFunctionListener.setFunctionListener(v, mData.get(0).module_id);
                }
            }
        });
        // Each handler checks that the list is long enough for its own index. A list of two items,
        // for example, leaves the third and fourth icons inert.
        iv_jifen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFunctionListener != null && mData != null && mData.size() > 1){
                    onFunctionListener.setFunctionListener(v, mData.get(1).module_id);
                }
            }
        });
        iv_qiandao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFunctionListener != null && mData != null && mData.size() > 2){
                    onFunctionListener.setFunctionListener(v, mData.get(2).module_id);
                }
            }
        });
        iv_shouhou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFunctionListener != null && mData != null && mData.size() > 3){
                    onFunctionListener.setFunctionListener(v, mData.get(3).module_id);
                }
            }
        });
    }

    /**
     * data must not be null, since size() is called on it. Items past index 3 are ignored, and
     * with fewer than four items the remaining icons keep the image from the layout; three items,
     * for example, load mianfei, jifen and qiandao only. The list is stored by reference, not
     * copied.
     */
    public void setDatas(Context context,List<IndexBean.SortBean> data) {
        mData = data;
        for (int i = 0; i<data.size();i++){
            switch (i){
                case 0:
                    HuiImage.getInstance().from(context, "http://img.example/f/d/" +data.get(0).image)
                            .loader(iv_mianfei);
                    break;
                case 1:
                    HuiImage.getInstance().from(context, "http://img.example/f/d/" +data.get(1).image)
                            .loader(iv_jifen);
                    break;
                case 2:
                    HuiImage.getInstance().from(context, "http://img.example/f/d/" +data.get(2).image)
                            .loader(iv_qiandao);
                    break;
                case 3:
                    HuiImage.getInstance().from(context, "http://img.example/f/d/" +data.get(3).image)
                            .loader(iv_shouhou);
                    break;
            }
        }
    }

    public void setFunctionListener(FunctionListener l) {
        onFunctionListener = l;
    }

    /**
     * Receives the clicked icon and the module_id of the item at that icon's index.
     */
    public interface FunctionListener{
        void setFunctionListener(View v, Long id);
    }
}
