/*
 * Puts a RecyclerView with a bare HuiAdapter inside a PtrClassicFrameLayout built in code, then
 * drives it by hand. It loads a page of 20 rows, and a smooth scroll to the end must fire the
 * load-more listener exactly once. The footer's text is then checked through loading, failure and
 * completion, and last comes a pull refresh. The two listeners only count their calls.
 */
package com.l1512.frame.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The paging rule of the list screens: a HuiAdapter list in a PtrClassicFrameLayout asks for the
 * next page when scrolled to its end, shows that in its load-more row, and refreshes on a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class PtrClassicFrameLayoutTest {

    /**
     * The smallest HuiAdapter over strings: each row is a TextView showing its string.
     */
    public static class RowAdapter extends HuiAdapter<String, RowAdapter.Row> {
        public RowAdapter(Activity context, RecyclerView recyclerView) {
            super(context, recyclerView, 0);
        }

        @Override
        public View onInflaterHolderView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            // Each row is 100 px, so 20 rows make 2000 px, more than the 1000 px the frame gets;
            // the list must scroll to reach its end.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return view;
        }

        @Override
        public void getView(Row holder, int position) {
            ((TextView) holder.itemView).setText(getDatas().get(position));
        }

        class Row extends RecyclerView.ViewHolder {
            Row(View itemView) {
                super(itemView);
            }
        }
    }

    @Test
    public void loadsMoreAtTheEndAndRefreshesOnPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrClassicFrameLayout ptr = new PtrClassicFrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        ptr.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ReflectionHelpers.callInstanceMethod(ptr, "onFinishInflate"); // as the layout inflater does
        activity.setContentView(ptr, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));

        RowAdapter adapter = new RowAdapter(activity, list).figList(0, null, 0f);
        adapter.build();
        // One-element arrays, because a lambda can only change what an effectively final local
        // points to.
        int[] loads = {0}, refreshes = {0};
        ptr.setOnRefreshDownListener(false, () -> refreshes[0]++);
        ptr.setOnLoaderMoreListener(adapter, () -> loads[0]++);
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 20; i++) page.add("row " + i);
        adapter.setDatas(page);
        shadowOf(Looper.getMainLooper()).idle();
        // 20 rows plus the load-more footer; filling a page alone does not ask for more.
        assertEquals(21, adapter.getItemCount());
        assertEquals(0, loads[0]);

        list.smoothScrollToPosition(20);
        // Five seconds of looper time lets the smooth scroll finish and bring the footer into
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, loads[0]);
        ViewGroup row = (ViewGroup) list.getLayoutManager().findViewByPosition(20);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The footer row is a ViewGroup whose second child holds the status text.
        assertEquals("加载更多...", ((TextView) row.getChildAt(1)).getText().toString());

        ptr.loadMoreFailed();
        assertEquals("加载失败！", ((TextView) row.getChildAt(1)).getText().toString());
        ptr.loadMoreComplete();
        // After completion the footer is gone, leaving the 20 rows.
        assertEquals(20, adapter.getItemCount());

        ptr.autoRefresh(true);
        // The refresh listener runs inside autoRefresh itself, with no looper idling.
        assertEquals(1, refreshes[0]);
    }
}
