/*
 * Covers the ways into the goods listing screen, ScreenModuleActivity. These are category cards,
 * goods-only search with suggestions, history and voice, the whole search that routes suggestions
 * by type, and the unfiltered listing with paging and the brand panel. Each path hands its search
 * key through IntentValue, keyed by the target activity's class name. The tests check the started
 * activity, the key it received or the rows it then lists. Where the screens wait on delayed work,
 * the main looper clock is advanced explicitly.
 */
package cc.md.peregrine.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cc.md.bean.Goods;
import cc.md.bean.SearchKey;
import cc.md.peregrine.search.bean.CataBean;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.mdk.detail.GoodsDetailActivity;
import cc.md.peregrine.activity.NewsSearchActivity;
import cc.md.peregrine.sort.GoodsSortsActivity;
import cnwq.app.launcher.IntentValue;

/**
 * Categories, search (goods-only and all), voice and the filter screen: each hands its key to
 * the screen that lists what the stand-in finds.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    /**
     * Reads the title of the first laid-out child, which is the goods currently sorted first.
     */
    private static String firstGoods(ScreenModuleActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aCategoryCardListsItsGoodsThenSortAndPriceFilterThem() throws Exception {
        Screens.backend();
        GoodsSortsActivity sorts = Robolectric.buildActivity(GoodsSortsActivity.class, new Intent()).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(sorts, "营养保健") && Screens.shows(sorts, "奶粉麦片")));
        // Choosing the rehab-care category on the left replaces the right-hand cards. The
        // nutrition card must disappear.
        Screens.tap(sorts.findViewById(R.id.lv_left), "康复护理");
        assertTrue(Screens.await(() -> Screens.shows(sorts, "血压助行")));
        assertFalse(Screens.shows(sorts, "奶粉麦片"));
        Screens.tap(sorts.findViewById(R.id.lv_right), "血压助行");

        ScreenModuleActivity screen = Screens.next(sorts, ScreenModuleActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(screen, "电子血压计") && Screens.shows(screen, "折叠助行器")));
        assertFalse(Screens.shows(screen, "老年营养奶粉"));
        assertEquals("电子血压计", firstGoods(screen));

        screen.findViewById(R.id.tv_sort).performClick();
        // Sorting by ascending price moves the walker to the top of the list.
        screen.findViewById(R.id.ll_price_up).performClick();
        assertTrue(Screens.await(() -> firstGoods(screen).equals("折叠助行器")));

        screen.findViewById(R.id.tv_screen).performClick();
        ((EditText) screen.findViewById(R.id.et_price_down)).setText("150");
        ((EditText) screen.findViewById(R.id.et_price_up)).setText("200");
        // A price range of 150 to 200 keeps the blood-pressure meter and removes the walker.
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.await(() -> !Screens.shows(screen, "折叠助行器")));
        assertTrue(Screens.shows(screen, "电子血压计"));
        Screens.tap(screen.findViewById(R.id.recyclerView), "电子血压计");
        assertEquals(GoodsDetailActivity.class.getName(), Screens.nextStartedClassName(screen));
        // The tapped goods is handed to the detail screen through IntentValue, and it must be
        // goods id 3.
        assertEquals(3L, (long) ((Goods) IntentValue.get(GoodsDetailActivity.class.getName())[0]).id);
    }

    @Test
    public void goodsOnlySearchSuggestsGoodsKeepsHistoryAndVoiceSearches() throws Exception {
        Screens.backend();
        // Passing this value before the screen is built gives the goods-only search. Only goods
        // hot words show, and the news word does not.
        IntentValue.put(SearchModuleActivity.class.getName(), "只搜商品");
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class, new Intent()).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(search, "血压计")));
        assertFalse(Screens.shows(search, "养生"));

        ((EditText) search.findViewById(R.id.et_search)).setText("护膝");
        // Moves the main looper clock forward 500 ms, so delayed work scheduled after the text
        // change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView suggestions = search.findViewById(R.id.lv_search);
        assertTrue(Screens.await(() -> Screens.shows(suggestions, "纯棉保暖护膝 商品")));
        // Choosing the goods suggestion opens the listing filtered to that goods.
        suggestions.performItemClick(null, 0, 0);
        ScreenModuleActivity screen = Screens.next(search, ScreenModuleActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(screen, "纯棉保暖护膝")));
        assertFalse(Screens.shows(screen, "老年营养奶粉"));

        IntentValue.put(SearchModuleActivity.class.getName(), "只搜商品");
        SearchModuleActivity again = Robolectric.buildActivity(SearchModuleActivity.class, new Intent()).setup().get();
        // A new search screen shows the suggestion that was just used in its history list.
        assertTrue(Screens.shows(again.findViewById(R.id.lv_history), "纯棉保暖护膝"));

        again.findViewById(R.id.iv_voice).performClick();
        // The recognizer is given its answer before the voice screen is picked up. The voice
        // screen then finishes and starts a listing for that word.
        SpeechRecognizer.answer("奶粉");
        VoiceActivity voice = Screens.next(again, VoiceActivity.class);
        assertTrue(Screens.await(voice::isFinishing));
        ScreenModuleActivity heard = Screens.next(voice, ScreenModuleActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(heard, "老年营养奶粉")));
        assertFalse(Screens.shows(heard, "纯棉保暖护膝"));
    }

    @Test
    public void theWholeSearchRoutesEachSuggestionByItsBodyType() throws Exception {
        Screens.backend();
        SearchModuleActivity search = Robolectric.buildActivity(SearchModuleActivity.class, new Intent()).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(search, "养生")));
        ((EditText) search.findViewById(R.id.et_search)).setText("养生");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView suggestions = search.findViewById(R.id.lv_search);
        // In the whole search, a suggestion of the news type is routed to NewsSearchActivity
        // rather than to the goods listing.
        assertTrue(Screens.await(() -> Screens.shows(suggestions, "冬季养生从脚开始 资讯")));
        suggestions.performItemClick(null, 0, 0);
        assertEquals(NewsSearchActivity.class.getName(), Screens.nextStartedClassName(search));

        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // With the input cleared, tapping a word on the screen starts the goods listing. The key
        // handed to it must be exactly that word.
        Screens.tap(search.getWindow().getDecorView(), "奶粉");
        assertEquals(ScreenModuleActivity.class.getName(), Screens.nextStartedClassName(search));
        assertEquals("奶粉", ((SearchKey) IntentValue.get(ScreenModuleActivity.class.getName())[0]).key);
    }

    @Test
    public void allGoodsPageOnAndTheBrandPanelKeepsOneBrand() throws Exception {
        Screens.backend();
        // An empty SearchKey lists all goods with no filter.
        IntentValue.put(ScreenModuleActivity.class.getName(), new SearchKey());
        ScreenModuleActivity screen = Robolectric.buildActivity(ScreenModuleActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Screens.rows(list, 20);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Each poll idles the looper clock by 100 ms so the smooth scroll can progress. Reaching
        // the end must load a second page, taking the list from 20 to 40 rows.
        assertTrue(Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Screens.rows(list) == 40;
        }));

        screen.findViewById(R.id.tv_brand).performClick();
        GridView hot = screen.findViewById(R.id.gv_hotbrand);
        assertTrue(Screens.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1));
        int ankang = 0;
        while (!"安康".equals(((CataBean.HotBean) hot.getAdapter().getItem(ankang)).name)) ankang++;
        hot.performItemClick(hot.getChildAt(ankang), ankang, ankang);
        // Choosing the brand reloads the list to seven rows of that brand only: the meter stays
        // and the milk powder goes.
        Screens.rows(list, 7);
        assertTrue(Screens.shows(list, "电子血压计"));
        assertFalse(Screens.shows(list, "老年营养奶粉"));
    }
}
