package cc.md.peregrine.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.fragment.CollectLoveGoodsFragment;
import cc.md.peregrine.fragment.CollectNewsFragment;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.supermarket.LoveGoodsDetailActivity;

/**
 * Favourites: each tab lists what the user made a favourite of its kind (news and love-supermarket
 * goods here: the goods, service and institution catalogues have no rows for favourites yet); a
 * tap opens the detail, a long press removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectJobTest {

    /** The first row of the tab's list, once the tab shows it. */
    private static View firstRow(MyYYCollectActivity collect, int tab, Class<? extends Fragment> cls) throws Exception {
        ((TabLayout) collect.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(Screens.await(() -> {
            for (Fragment f : collect.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.recyclerView);
            }
            return list[0] != null && list[0].getChildCount() > 0;
        }));
        return list[0].getChildAt(0);
    }

    private static int favourites(User user, String bodyType) throws Exception {
        return AccountSteps.post("yqHome/focuslist", "access_token", user.access_token, "body_type", bodyType, "page", "1")
                .getAsJsonArray("result").size();
    }

    @Test
    public void tabsListTheFavouritesOpenAndRemoveThem() throws Exception {
        User user = AccountSteps.login("13718000701", "韩梅");
        AccountSteps.post("yqHome/focus", "access_token", user.access_token, "body_type", "5", "goods_id", "1");
        AccountSteps.post("yqHome/focus", "access_token", user.access_token, "body_type", "7", "goods_id", "101");
        MyYYCollectActivity collect = Robolectric.buildActivity(MyYYCollectActivity.class).setup().get();

        View news = firstRow(collect, 4, CollectNewsFragment.class);
        assertTrue(Screens.shows(news, "冬季养生从脚开始"));
        news.performClick();
        AccountSteps.started(collect, NewsDetailActivity.class);
        news.performLongClick();
        AccountSteps.confirm();
        assertTrue(Screens.await(() -> !Screens.shows(collect, "冬季养生从脚开始")));
        assertEquals(0, favourites(user, "5"));

        View goods = firstRow(collect, 3, CollectLoveGoodsFragment.class);
        assertTrue(Screens.shows(goods, "东北大米5kg"));
        goods.performClick();
        AccountSteps.started(collect, LoveGoodsDetailActivity.class);
        assertEquals(1, favourites(user, "7"));
    }
}
