/*
 * Tests the grid screens reached from the home tab's subject titles. Before each test,
 * YYMainActivity is started and the home tab awaited. grid() taps a title, takes the activity it
 * starts and waits for a known cell; tap() taps a cell and returns the class name of the activity
 * it starts. Data a grid hands on is read from IntentValue under the target's class name. One test
 * builds a SubjectView directly from JSON.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;

import cc.md.bean.Goods;
import cc.md.bean.SubjectList;
import cc.md.bean.Subjecter;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.activity.YQServicesDetailActivity;
import cc.md.peregrine.indexHome.View.SubjectView;
import cc.md.peregrine.indexHome.activity.HomeCareActivity;
import cc.md.peregrine.indexHome.activity.NNMedicalTreatmentActivity;
import cc.md.peregrine.indexHome.activity.NNTwoImgActivity;
import cc.md.peregrine.indexHome.activity.YiYangServiceActivity;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;

import cnwq.app.launcher.IntentValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subject grids opened from the home tab's subject titles: each lists yqHome/dataMore of its
 * subject (the home block's cells and more), and a cell opens its target; a text subject without
 * items shows its title alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectGridsJobTest {

    /**
     * Set in homeTab() before every test and used by grid() and the text-subject test.
     */
    private YYMainActivity main;

    @Before
    public void homeTab() throws Exception {
        Screens.backend();
        main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // Seeing this title means the home data has loaded, so the subject titles are there to be
        // tapped.
        assertTrue(Screens.await(() -> Screens.shows(main, "便民入口")));
    }

    /** Taps the subject title on the home tab and opens the grid it starts; waits for that cell. */
    private <A extends Activity> A grid(String title, Class<A> cls, String cell) throws Exception {
        Screens.tap(main.getWindow().getDecorView(), title);
        A grid = Screens.next(main, cls);
        assertTrue(Screens.await(() -> Screens.shows(grid, cell)));
        return grid;
    }

    /**
     * Taps by visible text anywhere in the grid's window and returns the class name of the
     * activity that tap started.
     */
    private static String tap(Activity grid, String text) {
        Screens.tap(grid.getWindow().getDecorView(), text);
        return Screens.nextStartedClassName(grid);
    }

    @Test
    public void serviceGridListsTheSubjectAndOpensAService() throws Exception {
        // The service grid shows both cells, and its 日间照料 cell opens a service detail carrying the
        // SubjectList with goods_id 2.
        YiYangServiceActivity grid = grid("医养服务", YiYangServiceActivity.class, "日间照料");
        assertTrue(Screens.shows(grid, "居家护理"));
        assertEquals(YQServicesDetailActivity.class.getName(), tap(grid, "日间照料"));
        assertEquals(2, ((SubjectList) IntentValue.get(YQServicesDetailActivity.class.getName())[0]).goods_id);
    }

    @Test
    public void twoImageGridListsTheSubjectAndOpensGoods() throws Exception {
        // The two-image grid's 无糖麦片 cell opens a goods detail whose Goods has id 2.
        NNTwoImgActivity grid = grid("精选推荐", NNTwoImgActivity.class, "无糖麦片");
        assertTrue(Screens.shows(grid, "营养奶粉"));
        assertEquals(GoodsDetailActivity.class.getName(), tap(grid, "无糖麦片"));
        assertEquals(2L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
    }

    @Test
    public void aTextSubjectWithoutItemsShowsItsTitleAlone() {
        // The JSON has only a subject with a name and style 3, and no items. setDataText must
        // still show the name.
        Subjecter subject = new Gson().fromJson("{\"subject\":{\"name\":\"养生课堂\",\"style\":3}}", Subjecter.class);
        SubjectView view = new SubjectView(main);
        view.setDataText(subject);
        assertTrue(Screens.shows(view, "养生课堂"));
    }

    @Test
    public void threeColumnGridListsTheSubjectAndOpensAScreen() throws Exception {
        // The three-column grid's 医疗机构 cell opens NNMedicalTreatmentActivity. Only the started
        // class is checked, not any handed-on data.
        HomeCareActivity grid = grid("便民入口", HomeCareActivity.class, "医疗机构");
        assertTrue(Screens.shows(grid, "公益超市"));
        assertEquals(NNMedicalTreatmentActivity.class.getName(), tap(grid, "医疗机构"));
    }
}
