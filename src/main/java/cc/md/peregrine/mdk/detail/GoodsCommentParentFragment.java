/*
 * Hosts four GoodsCommentFragment tabs in a SlideViewPager beneath a header of four LinearLayout
 * buttons. The buttons show the all, good, medium and bad counts from the host goods'
 * commentCount. Tapping a button moves the pager to the matching index, and each page change moves
 * the selected state from the old button's text children to the new one's. layoutList order must
 * match the fragment order built in onCreate, so header index i is always level i.
 */
package cc.md.peregrine.mdk.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduFragment;
import cc.md.bean.CommentCount;
import cc.md.bean.Goods;
import cc.md.peregrine.R;

import cnwq.app.adapter.FragmentListAdapter;
import cnwq.support.view.SlideViewPager;

import java.util.ArrayList;

public class GoodsCommentParentFragment extends MiduFragment {

    private static final String TAG = "GoodsCommentParentFragment";
    /**
     * Created in onCreate, before the views exist, using the child fragment manager so the tabs
     * belong to this fragment.
     */
    FragmentListAdapter adapter;
    TextView tvCommentAllNum, tvCommentLNum, tvCommentMNum, tvCommentSNum;
    LinearLayout linerAllComment, linerLcomment, linerMcomment, linerScomment;
    public SlideViewPager viewPager;

    ArrayList<LinearLayout> layoutList = new ArrayList<>();

    boolean isLoadAll = true;
    /**
     * The index of the highlighted button, kept so onPageSelected can deselect it. It starts at 0
     * to match the initial highlight of the "all" header.
     */
    int lastNavbarIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Fragment> list = new ArrayList<>();
        // Levels 0 to 3 yield four fragments, each carrying the "level" argument that
        // GoodsCommentFragment reads when it fetches.
        for (int level = GoodsCommentFragment.level; level <= GoodsCommentFragment.level3; level++) {
            Bundle args = new Bundle();
            args.putInt("level", level);
            Fragment f = new GoodsCommentFragment();
            f.setArguments(args);
            list.add(f);
        }
        adapter = new FragmentListAdapter(getChildFragmentManager(), list);

    }

    private void getWidget() {
        viewPager = (SlideViewPager) findView(R.id.viewPager);
        linerAllComment = (LinearLayout) findViewListener(R.id.liner_allComment);
        linerLcomment = (LinearLayout) findViewListener(R.id.liner_lComment);
        linerMcomment = (LinearLayout) findViewListener(R.id.liner_mComment);
        linerScomment = (LinearLayout) findViewListener(R.id.liner_sComment);
        tvCommentAllNum = (TextView) findView(R.id.tv_commentAllnum);
        tvCommentLNum = (TextView) findView(R.id.tv_commentLnum);
        tvCommentMNum = (TextView) findView(R.id.tv_commentMnum);
        tvCommentSNum = (TextView) findView(R.id.tv_commentSnum);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fra_goods_rating;
    }

    @Override
    public void onViewInit() {
        getWidget();
    }

    @Override
    public void onFragmentCreated() {
        viewPager.setAdapter(adapter);
        // A limit of count - 1, which is 3 here, keeps every tab alive, so switching tabs does not
        // destroy and rebuild their pages.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        // The add order must follow the level order, because onClick and onPageSelected map list
        // index and page index one to one.
        layoutList.add(linerAllComment);
        layoutList.add(linerLcomment);
        layoutList.add(linerMcomment);
        layoutList.add(linerScomment);
        updateLayoutNavbar(layoutList.get(0), true);
        Goods goods = ((GoodsDetailActivity) getActivity()).mGoods;
        // Counts are shown only when both the goods and its commentCount exist; otherwise the
        // layout's default text remains.
        if (goods != null && goods.commentCount != null) {
            CommentCount count = goods.commentCount;
            tvCommentAllNum.setText(String.valueOf(count.all));
            tvCommentLNum.setText(String.valueOf(count.goods));
            tvCommentMNum.setText(String.valueOf(count.general));
            tvCommentSNum.setText(String.valueOf(count.bad));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The new button is selected before the previous one is cleared, then its index is
                // recorded for the next change.
                updateLayoutNavbar(layoutList.get(position), true);
                updateLayoutNavbar(layoutList.get(lastNavbarIndex), false);
                lastNavbarIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < layoutList.size(); i++) {
            if (id == layoutList.get(i).getId()) {
                // Jumps without the slide animation; onPageSelected still fires and updates the
                // header highlight.
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }


    /**
     * Requires the layout's first two children to be TextViews; any other child type throws
     * ClassCastException.
     */
    private void updateLayoutNavbar(LinearLayout layout, boolean isSelected) {
        TextView textView = (TextView) layout.getChildAt(0);
        TextView textView2 = (TextView) layout.getChildAt(1);
        textView.setSelected(isSelected);
        textView2.setSelected(isSelected);
    }


}
