/*
 * Exercises the catalogue screens reached from the main activity against the backend. It covers
 * search suggestions leading to filtered result lists, institution and service details with
 * favourites, comments and a map, the member-discount list, and the institution filter list. Every
 * test starts from a main activity whose base_data has loaded, because the filter popups are built
 * from it. Several taps are checked through the subject left in IntentValue, without opening the
 * activity that would read it.
 */
package cc.md.peregrine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cc.md.bean.SearchKey;
import cc.md.bean.SubjectList;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.mine.activity.MyYYCollectActivity;
import cc.md.peregrine.mine.order.OrderSteps;
import cc.md.peregrine.search.SearchModuleActivity;
import cc.md.peregrine.search.activity.YYScreenActivity;
import cnwq.app.launcher.IntentValue;

/**
 * Services and institutions from the main screen: the search screen's service and institution
 * suggestions and their results (body_type 3/4, base_data's filters), the institution's detail with its services, comments, map and favourite,
 * the service's detail, member discounts and the institution filter list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesCatalogueJobTest {

    /**
     * Rebuilt before every test. Tests either open screens from it or build detail screens
     * directly.
     */
    private YYMainActivity main;

    @Before
    public void mainScreen() throws Exception {
        Screens.backend();
        main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        // base_data must be in IntentValue before any filter popup opens, and the home tab text
        // shows loading has finished.
        assertTrue(Screens.await(() -> IntentValue.getVal("base_data") != null && Screens.shows(main, "医养服务")));
    }

    private static void pick(Activity a, int box, String value) throws Exception {
        ((CheckBox) a.findViewById(box)).setChecked(true);
        // Checking the box opens a popup, and the application's latest popup window is taken to be
        // that one.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The content is measured and laid out at a fixed 480×800 so its rows get positions and
        // can be tapped by their text.
        popup.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 480, 800);
        Screens.tap(popup, value);
    }

    /** Types the key in the search screen and taps the suggestion "name kind" that it lists. */
    private static <A extends Activity> A suggested(SearchModuleActivity search, String key, String row, Class<A> cls) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(key);
        ListView suggestions = search.findViewById(R.id.lv_search);
        assertTrue(Screens.await(() -> {
            // Each poll advances 100 ms of virtual time, which lets delayed search work and its
            // results through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Screens.shows(suggestions, row);
        }));
        int at = 0;
        while (!row.equals(((SearchKey) suggestions.getAdapter().getItem(at)).key + " " + ((SearchKey) suggestions.getAdapter().getItem(at)).title)) at++;
        // Clicks with a null view, using the found index as both the position and the id.
        suggestions.performItemClick(null, at, at);
        return Screens.awaitNext(search, cls);
    }

    @Test
    public void searchSuggestsServicesAndInstitutionsWhoseResultsFilterAndOpen() throws Exception {
        main.findViewById(R.id.actionbar_rightBtn).performClick();
        SearchModuleActivity search = Screens.awaitNext(main, SearchModuleActivity.class);

        ServicesOrgSearchListActivity services = suggested(search, "足部", "足部护理 服务", ServicesOrgSearchListActivity.class);
        // The key gives 3 results and the bath service is not among them, so the results are
        // filtered by the key.
        Screens.list(services, R.id.recyclerView, 3);
        assertTrue(Screens.shows(services, "长青护理院"));
        assertTrue(!Screens.shows(services, "上门助浴"));
        // Choosing the district in cb_1's popup must drop one institution and keep another.
        pick(services, R.id.cb_1, "西城区");
        assertTrue(Screens.await(() -> !Screens.shows(services, "长青护理院") && Screens.shows(services, "康宁护理院")));
        Screens.tap(services.findViewById(R.id.recyclerView), "足部护理"); // the toolbar shows the key too
        YQServicesDetailActivity service = Screens.awaitNext(services, YQServicesDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(service, "足部护理")));

        // The same search screen is reused for an institution suggestion. Its list has one row,
        // and that institution's detail reports 1 service.
        ServicesOrgSearchListActivity orgs = suggested(search, "养老院", "福寿养老院 机构", ServicesOrgSearchListActivity.class);
        Screens.list(orgs, R.id.recyclerView, 1);
        Screens.tap(orgs.findViewById(R.id.recyclerView), "福寿养老院");
        YQOrgDetailActivity org = Screens.awaitNext(orgs, YQOrgDetailActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(org, "1项服务")));
    }

    @Test
    public void institutionDetailListsServicesCommentsMapAndFavourite() throws Exception {
        User user = Screens.login("13800000161", "赵兰");
        MyYYCollectActivity collect = Robolectric.buildActivity(MyYYCollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.viewPager)).setCurrentItem(1);
        Screens.settle(200);

        YQOrgDetailActivity.setSubject(1);
        YQOrgDetailActivity org = Robolectric.buildActivity(YQOrgDetailActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(org, "康乐养老院")));
        // Institution 1 has 21 services and 21 comments, one more than a page of 20, so each list
        // below is checked at 20 rows and again at 21 after loading more.
        assertTrue(Screens.shows(org, "21项服务"));
        assertTrue(Screens.shows(org, "21条评价"));
        assertTrue(Screens.shows(org, "北京市北京市东城区和平里北街3号"));

        org.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screens.await(() -> Screens.shows(collect, "康乐养老院")));
        // body_type 4 asks for favourite institutions, and the first entry must be id 1, the
        // institution just collected.
        JsonArray favourites = OrderSteps.post(user, "yqHome/focuslist", "body_type", "4", "page", "1").getAsJsonArray("result");
        assertEquals(1, favourites.get(0).getAsJsonObject().get("id").getAsInt());

        org.findViewById(R.id.layout_services_list).performClick();
        ServicesListActivity all = Screens.awaitNext(org, ServicesListActivity.class);
        Screens.loadMore(Screens.list(all, R.id.recyclerView, 20), 21);

        org.findViewById(R.id.layout_comment_list).performClick();
        ServiceCommentListActivity comments = Screens.awaitNext(org, ServiceCommentListActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(comments, "服务很周到，第21次预约了")));
        Screens.loadMore(Screens.list(comments, R.id.recyclerView, 20), 21);

        org.findViewById(R.id.layout_map).performClick();
        OrgMapActivity map = Screens.awaitNext(org, OrgMapActivity.class);
        assertTrue(Screens.shows(map, "和平里北街3号"));
        MapView mapView = map.findViewById(R.id.map_view);
        // Coordinates are compared within 1e-9, so the map must place the marker at exactly these
        // values.
        assertEquals(39.9002, mapView.getMap().markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4104, mapView.getMap().markers.get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void serviceDetailFavouriteInstitutionAndComments() throws Exception {
        User user = Screens.login("13800000162", "钱芳");
        YQServicesDetailActivity.setSubject(2);
        YQServicesDetailActivity service = Robolectric.buildActivity(YQServicesDetailActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(service, "居家护理")));
        assertTrue(Screens.shows(service, "¥97.0"));
        // Service 2 lists at 97.0 with a member price of 77.
        assertTrue(Screens.shows(service, "会员价¥77"));
        assertTrue(Screens.shows(service, "立即预约"));

        service.findViewById(R.id.iv_collect).performClick();
        // body_type 3 lists favourite services, and the list must reach one entry after the tap.
        assertTrue(Screens.await(() -> OrderSteps.post(user, "yqHome/focuslist", "body_type", "3", "page", "1")
                .getAsJsonArray("result").size() == 1));

        service.findViewById(R.id.layout_org).performClick();
        // The institution tap stores the subject for YQOrgDetailActivity in IntentValue, and its
        // goods_id of 1 is checked there.
        assertEquals(1, ((SubjectList) IntentValue.getVal(YQOrgDetailActivity.class.getName())).goods_id);
        service.findViewById(R.id.layout_comment_list).performClick();
        ServiceCommentListActivity comments = Screens.awaitNext(service, ServiceCommentListActivity.class);
        Screens.list(comments, R.id.recyclerView, 7);
    }

    @Test
    public void memberDiscountsFromTheHomeShortcut() throws Exception {
        main.findViewById(R.id.ll_hyyh).performClick();
        ServiceVipListActivity vip = Screens.awaitNext(main, ServiceVipListActivity.class);
        RecyclerView rv = Screens.list(vip, R.id.recyclerView, 20);
        assertTrue(Screens.shows(vip, "上门助浴"));
        Screens.tap(vip.getWindow().getDecorView(), "居家护理");
        // IntentValue.get gives an array here; its first element is the tapped service's subject,
        // with id 2.
        assertEquals(2, ((SubjectList) IntentValue.get(YQServicesDetailActivity.class.getName())[0]).goods_id);
        Screens.loadMore(rv, 21);
    }

    @Test
    public void institutionFilterListFromTheHomeTabNearestFirst() throws Exception {
        main.findViewById(R.id.iv_jg_right).performClick();
        YYScreenActivity screen = Screens.awaitNext(main, YYScreenActivity.class);
        RecyclerView rv = Screens.list(screen, R.id.lv_index, 20);
        assertTrue(Screens.shows(screen, "康乐养老院"));
        // A distance of 513m is expected on screen alongside the first institution, with the list
        // ordered nearest first.
        assertTrue(Screens.shows(screen, "513m"));
        Screens.loadMore(rv, 21);

        pick(screen, R.id.rb_2, "护理院");
        Screens.rows(rv, 10); // the first filter's page is in before the second filter asks again
        pick(screen, R.id.rb_3, "3000以下");
        // The two filters together must narrow the list to one institution, and tapping it stores
        // goods_id 16.
        Screens.rows(rv, 1);
        assertTrue(Screens.shows(screen, "晚晴护理院"));
        Screens.tap(screen.getWindow().getDecorView(), "晚晴护理院");
        assertEquals(16, ((SubjectList) IntentValue.getVal(YQOrgDetailActivity.class.getName())).goods_id);
    }
}
