/*
 * Shows the user's collections in five tabs. Each title in TABS is paired by index with a fragment
 * class in fragment_cls, handed to FragmentAdapter and bound to the TabLayout. showUnfocusDialog
 * takes a caller's adapter, item index and placeholder and asks for confirmation. It then posts
 * the body type and id to "yqHome/unfocus", and on success removes the item and shows the
 * placeholder once the list is empty.
 */
package cc.md.peregrine.mine.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.peregrine.R;
import cc.md.peregrine.fragment.CollectGoodsFragment;
import cc.md.peregrine.fragment.CollectLoveGoodsFragment;
import cc.md.peregrine.fragment.CollectNewsFragment;
import cc.md.peregrine.fragment.CollectOrgFragment;
import cc.md.peregrine.fragment.CollectServiceFragment;

import cnwq.app.adapter.FragmentAdapter;
import cnwq.http.Parameter;
import cnwq.support.widget.PlaceholderView;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

/**
 * 云养收藏
 */
public class MyYYCollectActivity extends MiduActivity {
    /**
     * Must match fragment_cls in length and order; e.g. index 2 "商品" is paired with
     * CollectGoodsFragment.
     */
    static final String[] TABS = {"服务", "机构", "商品", "爱心超市", "资讯"};
    TabLayout tabLayout;
    ViewPager viewPager;


    Class[] fragment_cls = {
            CollectServiceFragment.class,
            CollectOrgFragment.class,
            CollectGoodsFragment.class,
            CollectLoveGoodsFragment.class,
            CollectNewsFragment.class};

    @Override
    public void onInstance(Bundle savedInstanceState)
    {
        setContentView(R.layout.act_my_yycollect);
        showToolbar("我的收藏");

        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragment_cls, TABS));
        // Called after setAdapter so the tab row is built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 显示取消收藏弹框
     */
    public void showUnfocusDialog(final int body_type, final long id, final int index, final HuiAdapter adapter, final PlaceholderView placeholderView)
    {
        // The item is captured when the dialog opens, so the reply removes this object even if
        // positions shift meanwhile.
        final Object item = adapter.getDatas().get(index);
        AppDialog appDialog = new AppDialog(MyYYCollectActivity.this);
        appDialog.showDialog("是否取消收藏?", new AppDialog.OnDialogCallback() {
            @Override
            public void callback(View v, AppDialog dialog)
            {
                Parameter map = new Parameter();
                map.put("body_type", body_type);
                // The id is always sent under "goods_id", whatever body_type it belongs to.
                map.put("goods_id", id);
                httpPost("yqHome/unfocus", map, new FastRequest<String>() {

                    @Override
                    public void onResponse(RespEntity<String> respEntity)
                    {
                        showText(respEntity.getResult());
                        adapter.getDatas().remove(item);
                        adapter.notifyDataSetChanged();
                        // The placeholder is only shown here, when the list becomes empty; it is
                        // never hidden in this method.
                        if (adapter.getDatas().isEmpty()) {
                            placeholderView.showPlaceholder(true);
                        }

                    }

                    @Override
                    public void handlerFailed(CodeException e)
                    {
                        // Only defers to FastRequest's own failure handling; the item stays in the
                        // list.
                        super.handlerFailed(e);
                    }
                }.figResultKey("msg"));
            }
        });
    }
}
