/*
 * Builds YYMainActivity afresh for every test and waits until its home tab has loaded. Clicks and
 * taps then each read the class name of the next started activity, and, where a target takes
 * arguments, what IntentValue holds under that class name. The tests cover the home tab's shortcut
 * buttons, its subject cells and banner, the subject titles, and the entries on tabs 1 and 2.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import cc.md.base.App.WebActivity;
import cc.md.bean.Goods;
import cc.md.bean.News;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.LoveSupermarketActivity;
import cc.md.peregrine.activity.ServiceVipListActivity;
import cc.md.peregrine.activity.YQOrgDetailActivity;
import cc.md.peregrine.activity.YQServicesDetailActivity;
import cc.md.peregrine.indexHome.View.BannerView;
import cc.md.peregrine.indexHome.activity.CharitableActivity;
import cc.md.peregrine.indexHome.activity.HomeCareActivity;
import cc.md.peregrine.indexHome.activity.NNMedicalTreatmentActivity;
import cc.md.peregrine.indexHome.activity.NNTwoImgActivity;
import cc.md.peregrine.indexHome.activity.NewsDetailActivity;
import cc.md.peregrine.indexHome.activity.NewsPagerActivity;
import cc.md.peregrine.indexHome.activity.YiYangServiceActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.search.SearchModuleActivity;
import cc.md.peregrine.search.activity.YYScreenActivity;

import cnwq.app.launcher.IntentValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The care home tab (YYHomeFragment, tab 0 of the main screen): the shortcuts of TopHomeView,
 * the banner and subject cells routed by SubjectType for every body_type, and the subject titles
 * opening their grids.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    /**
     * Built again before each test, so the started-activity queue read by click and tap starts
     * empty.
     */
    private YYMainActivity main;

    @Before
    public void homeTab() throws Exception {
        Screens.backend();
        main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // Waiting for a subject title proves that the home data has been bound; the shortcut views
        // exist before that.
        assertTrue(Screens.await(() -> Screens.shows(main, "医养服务")));
    }

    /**
     * Clicks a view by id and returns the class name of the activity it started, so each assertion
     * pairs one view with one target.
     */
    private String click(int id) {
        main.findViewById(id).performClick();
        return Screens.nextStartedClassName(main);
    }

    /**
     * Taps the first view under the whole window that shows the text, and returns the class name
     * it started.
     */
    private String tap(String text) {
        Screens.tap(main.getWindow().getDecorView(), text);
        return Screens.nextStartedClassName(main);
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        assertEquals(WebActivity.class.getName(), click(R.id.ll_axcs));
        assertEquals("爱心超市", IntentValue.get(WebActivity.class.getName())[0]);
        assertEquals(ServiceVipListActivity.class.getName(), click(R.id.ll_hyyh));
        assertEquals(CharitableActivity.class.getName(), click(R.id.ll_gycs));
        assertEquals(NewsPagerActivity.class.getName(), click(R.id.ll_jkjt));
        assertEquals(StoreShopActivity.class.getName(), click(R.id.ll_thsc));
        assertEquals(NNMedicalTreatmentActivity.class.getName(), click(R.id.iv_jg_left));
        assertEquals(YYScreenActivity.class.getName(), click(R.id.iv_jg_right));
        assertEquals(SearchModuleActivity.class.getName(), click(R.id.actionbar_rightBtn));
    }

    @Test
    public void bannerAndSubjectCellsOpenTheirTargetByBodyType() {
        assertEquals(WebActivity.class.getName(), tap("养老政策"));
        Object[] web = IntentValue.get(WebActivity.class.getName());
        assertEquals("http://content.example/admin/content/show/300", web[1]);
        assertEquals(GoodsDetailActivity.class.getName(), tap("营养奶粉"));
        assertEquals(1L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
        assertEquals(YQServicesDetailActivity.class.getName(), tap("居家护理"));
        // Subject cells pass a SubjectList whose goods_id picks the item to show, here 1.
        assertEquals(1, ((SubjectList) IntentValue.get(YQServicesDetailActivity.class.getName())[0]).goods_id);
        assertEquals(YQOrgDetailActivity.class.getName(), tap("养老机构"));
        assertEquals(NewsDetailActivity.class.getName(), tap("健康资讯"));
        assertEquals(1, ((News) IntentValue.get(NewsDetailActivity.class.getName())[0]).id);
        assertEquals(LoveSupermarketActivity.class.getName(), tap("公益超市"));
        assertEquals(StoreShopActivity.class.getName(), tap("商城"));
        assertEquals(ServiceVipListActivity.class.getName(), tap("会员权益"));
        assertEquals(YYScreenActivity.class.getName(), tap("机构筛选"));
        assertEquals(LoveSupermarketActivity.class.getName(), tap("爱心好物"));

        // banners: 6/3 the health lecture, 6/5 the nearby institutions
        ViewPager pager = Screens.find(Screens.find(main.getWindow().getDecorView(), BannerView.class), ViewPager.class);
        // The pager may have moved by itself, so the item is read once and used both for the click
        // and for the expected target. An even item, for example 0, opens NewsPagerActivity; an
        // odd item opens NNMedicalTreatmentActivity.
        int at = pager.getCurrentItem();
        ((View) pager.getAdapter().instantiateItem(pager, at)).performClick();
        assertEquals(at % 2 == 0 ? NewsPagerActivity.class.getName() : NNMedicalTreatmentActivity.class.getName(), Screens.nextStartedClassName(main));
    }

    @Test
    public void subjectTitlesOpenTheirGridsWithTheSubject() {
        assertEquals(YiYangServiceActivity.class.getName(), tap("医养服务"));
        // A subject title hands its Subjecter on, and its subject id, 1 here, selects the grid's
        // content.
        assertEquals(1, ((Subjecter) IntentValue.get(YiYangServiceActivity.class.getName())[0]).subject.id);
        assertEquals(NNTwoImgActivity.class.getName(), tap("精选推荐"));
        assertEquals(HomeCareActivity.class.getName(), tap("便民入口"));
    }

    @Test
    public void healthAndSojournTabsOpenTheirTargets() throws Exception {
        // Tab 1 loads its own content, so its title is awaited before its cells are tapped.
        main.tabBar.getChildAt(1).performClick();
        assertTrue(Screens.await(() -> Screens.shows(main, "健康服务")));
        assertEquals(YQServicesDetailActivity.class.getName(), tap("上门体检"));
        assertEquals(NNTwoImgActivity.class.getName(), tap("健康服务"));
        assertEquals(NNMedicalTreatmentActivity.class.getName(), tap("附近医院"));
        assertEquals(SearchModuleActivity.class.getName(), click(R.id.actionbar_rightBtn));

        main.tabBar.getChildAt(2).performClick();
        assertTrue(Screens.await(() -> Screens.shows(main, "旅居推荐")));
        assertEquals(YQOrgDetailActivity.class.getName(), tap("山居康养"));
        assertEquals(YYScreenActivity.class.getName(), tap("温泉小镇"));
        // Any banner item on tab 2 opens YQOrgDetailActivity, so the current item is clicked
        // without a parity check.
        ViewPager pager = Screens.find(Screens.find(main.getWindow().getDecorView(), BannerView.class), ViewPager.class);
        ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
        assertEquals(YQOrgDetailActivity.class.getName(), Screens.nextStartedClassName(main));
        assertEquals(SearchModuleActivity.class.getName(), click(R.id.actionbar_rightBtn));
    }
}
