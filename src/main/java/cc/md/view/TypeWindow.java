/*
 * Full-screen popup that shows a list of string options above a dimmed area. The RecyclerView
 * takes its content height at the top, the weighted transparent layout fills the rest, and tapping
 * that layout dismisses the window. An item tap dismisses the window, notifies the registered
 * listener, then marks that position as selected in the adapter. setData supplies the options and
 * setOptionIndex preselects one.
 */
package cc.md.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cc.md.peregrine.adapter.WindowOptionAdapter;

import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

public class TypeWindow extends PopupWindow {

    private Activity activity;
    private WindowOptionAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public TypeWindow(Activity activity) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter = new WindowOptionAdapter(activity, rv);
        adapter.figList(0, null, 0.5f).build();

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout layout_transparent = new LinearLayout(activity);
        // Height 0 with weight 1 makes this view absorb whatever height the list leaves, so the
        // dim area covers the rest of the window below the list.
        layout_transparent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout_transparent.setBackgroundColor(Color.parseColor("#30000000"));
        parent.addView(rv);
        parent.addView(layout_transparent);
        setContentView(parent);

        setOutsideTouchable(true);
        setTouchable(true);

        layout_transparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a registered listener the tap is ignored entirely: the window stays open
                // and the selection is unchanged.
                if (onItemClickListener != null) {
                    dismiss();
                    onItemClickListener.onItemClick(position);
                    setOptionIndex(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    public void setData(List<String> list) {
        adapter.setDatas(list);
    }

    public void setOptionIndex(int index) {
        adapter.setOptionIndex(index);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 the height becomes the screen height minus the anchor's bottom edge, for
        // example 1920 - 300 = 1620 pixels, so the MATCH_PARENT window fits below the anchor.
        if (Build.VERSION.SDK_INT == 24) {// 7.0
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
