/*
 * Shows a single selectable list inside layout_type, backed by a TypeAdapter whose items the
 * caller supplies through setData. Tapping an item stores its position as the adapter's index,
 * refreshes the list and reports the position, not an item id, to ClickListener; getPosition and
 * setPosition read and write that same index.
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
import cc.md.peregrine.search.adapter.TypeAdapter;

import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

/** 类型选择*/
public class YYTypeView extends LinearLayout {
    private RecyclerView rlv;
    private TypeAdapter adapter;
    public FrameLayout bg;
    private MiduActivity context;

    public YYTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a MiduActivity or the cast throws ClassCastException.
        this.context = (MiduActivity) context;
        init();
    }

    public YYTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (MiduActivity) context;
        init();
    }

    public YYTypeView(Context context) {
        super(context);
        this.context = (MiduActivity) context;
        init();
    }

    private void init() {
        View view = View.inflate(context, R.layout.layout_type, this);
        rlv = (RecyclerView) view.findViewById(R.id.rlv)    ;
        bg = (FrameLayout) view.findViewById(R.id.bg);

        adapter  = (TypeAdapter) new TypeAdapter(context, rlv).figList(0, null, 0);
        adapter.build();

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.index = position;
                adapter.notifyDataSetChanged();
                if (clickListener!=null){
                    clickListener.onClickListener(position);
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Returns the index last set by a tap or by setPosition.
     */
    public int getPosition(){
        return adapter.index;
    }

    /**
     * Changes the selection and refreshes the list without calling ClickListener.
     */
    public void setPosition(int position){
        adapter.index = position;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<AreaInfo> area){
        adapter.setDatas(area);
    }

    public interface ClickListener{
        void onClickListener(int position);
    }

    public ClickListener clickListener;

    /**
     * Overloads rather than overrides View.setOnClickListener, so ordinary view clicks are
     * unaffected.
     */
    public void setOnClickListener(ClickListener listener){
        this.clickListener = listener;
    }
}
