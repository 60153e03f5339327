/*
 * Runs a three-level cascading area picker over three lists, each backed by its own
 * AearSelectAdapter. Construction loads the top level by posting to addr/location with no
 * parameters; tapping a top-level item posts again with that item's id as parentId and fills the
 * second list, and tapping a second-level item does the same for the third. Lower lists stay
 * invisible until their data arrives, and a new top-level choice hides the third list again.
 * Tapping a third-level item reports its id to ClickListener.
 */
package cc.md.peregrine.search.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cc.md.base.App.MiduActivity;
import cc.md.bean.AreaInfo;
import cc.md.peregrine.R;
import cc.md.peregrine.search.adapter.AearSelectAdapter;

import cnwq.http.Parameter;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;
import java.util.Map;

/** 地区选择 */
public class YYAreaView extends LinearLayout {
    private RecyclerView r1, r2, r3;
    private AearSelectAdapter adapter, adapter1, adapter2;
    public FrameLayout bg;
    private MiduActivity context;

    public YYAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the hosting context to be a MiduActivity, which supplies httpPost; any
        // other context throws ClassCastException.
        this.context = (MiduActivity) context;
        init();
    }

    public YYAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (MiduActivity) context;
        init();
    }

    public YYAreaView(Context context) {
        super(context);
        this.context = (MiduActivity) context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_area_view, this);
        r1 = (RecyclerView) view.findViewById(R.id.rlv_1)    ;
        r2 = (RecyclerView) view.findViewById(R.id.rlv_2)    ;
        r3 = (RecyclerView) view.findViewById(R.id.rlv_3)    ;
        bg = (FrameLayout) view.findViewById(R.id.bg);
        // The second and third levels start hidden, INVISIBLE rather than GONE, so their space in
        // the layout stays reserved.
        r2.setVisibility(View.INVISIBLE);
        r3.setVisibility(View.INVISIBLE);

        adapter  = (AearSelectAdapter) new AearSelectAdapter(context, r1, 0).figList(0, null, 0);
        adapter.build();
        adapter1  = (AearSelectAdapter) new AearSelectAdapter(context, r2, 1).figList(0, null, 0);
        adapter1.build();
        adapter2  = (AearSelectAdapter) new AearSelectAdapter(context, r3, 1).figList(0, null, 0);
        adapter2.build();

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the tapped position on this adapter and clears the second level's index
                // before its list is replaced by the response.
                adapter.index = position;
                adapter1.index = -1;
                adapter.notifyDataSetChanged();
                Map<String, String> params = new Parameter();
                // The parentId is the tapped area's id as a string, for example id 12 sends
                // parentId "12".
                params.put("parentId", "" + adapter.getDatas().get(position).id);
                context.httpPost("addr/location", params, new HttpCallback<List<AreaInfo>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<AreaInfo>> respEntity) {
                        adapter1.setDatas(respEntity.getResult());
                        r2.setVisibility(View.VISIBLE);
                        // Hides the third list so it no longer shows children of the previous
                        // second-level choice.
                        r3.setVisibility(View.INVISIBLE);
                    }
                });
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter1.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter1.index = position;
                adapter2.index = -1;
                adapter1.notifyDataSetChanged();
                Map<String, String> params = new Parameter();
                params.put("parentId", "" + adapter1.getDatas().get(position).id);
                context.httpPost("addr/location", params, new HttpCallback<List<AreaInfo>>(false) {
                    @Override
                    public void onResponse(RespEntity<List<AreaInfo>> respEntity) {
                        adapter2.setDatas(respEntity.getResult());
                        // The third list becomes visible only once its data has been set.
                        r3.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter2.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter2.index = position;
                adapter2.notifyDataSetChanged();
                if (clickListener!=null){
                    // Reports the area's id rather than its list position, converted with
                    // intValue.
                    clickListener.onClickListener(adapter2.getDatas().get(position).id.intValue());
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Starts the top-level request during construction, after all adapters and listeners exist
        // so the response has somewhere to go.
        setData();
    }

    /**
     * Public, so the top-level list can be reloaded; it replaces only the first list's data and
     * leaves the lower lists as they are.
     */
    public void setData(){
        context.httpPost("addr/location", new Parameter(), new HttpCallback<List<AreaInfo>>(false) {
            @Override
            public void onResponse(RespEntity<List<AreaInfo>> respEntity) {
                adapter.setDatas(respEntity.getResult());
            }
        });
    }

    public interface ClickListener{
        void onClickListener(int id);
    }

    public ClickListener clickListener;

    /**
     * Overloads View.setOnClickListener with a different parameter type, so it sets the area
     * listener without touching ordinary view clicks.
     */
    public void setOnClickListener(ClickListener listener){
        this.clickListener = listener;
    }

}
