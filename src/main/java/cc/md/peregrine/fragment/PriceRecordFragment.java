/*
 * Sets up a price-record list on a RecyclerView inside a refresh layout and fills it with ten
 * locally built entries. It makes no network request, and no refresh or load-more listener is
 * attached.
 */
package cc.md.peregrine.fragment;

import android.support.v7.widget.RecyclerView;

import cc.md.base.App.MiduFragment;
import cc.md.peregrine.R;
import cc.md.peregrine.adapter.PriceRecordAdapter;

import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;

public class PriceRecordFragment extends MiduFragment {

    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;
    private PriceRecordAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fra_pricerecord;
    }

    @Override
    public void onViewInit() {
        rv = findView(R.id.recyclerView);
        refreshLayout = findView(R.id.refreshLayout);
    }

    @Override
    public void onFragmentCreated() {
      adapter  = new PriceRecordAdapter(getActivity(),rv);
      adapter.figList(getResources().getColor(R.color.divider_d6d6d6),null,0.5f).build();

        ArrayList<String> ls = new ArrayList<>();
        // The post-decrement condition runs the body for i = 9 down to 0, which adds ten entries.
        for (int i = 10; i-->0;)
        ls.add("as");

        adapter.setDatas(ls);
    }

}
