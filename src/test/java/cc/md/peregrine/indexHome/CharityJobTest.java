/*
 * Opens the charity screen from the main screen's shortcut. It checks the current activity's
 * totals and its first page of donation records, scrolls to load the next page, then opens the
 * activity's detail from the header picture and shares it through the WeChat option of the share
 * dialog.
 */
package cc.md.peregrine.indexHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.indexHome.activity.ActDetileActivity;
import cc.md.peregrine.indexHome.activity.CharitableActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Charity from the home tab's shortcut: the current activity with its donation records paged by
 * yqHome/charitable, its detail with comments (yqHome/charitableDetail), and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
public class CharityJobTest {

    @Before
    public void backend() {
        Screens.backend();
    }

    @Test
    public void charityListsRecordsOpensTheDetailAndShares() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        main.findViewById(R.id.ll_gycs).performClick();
        CharitableActivity charity = Screens.next(main, CharitableActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(charity, "王先生捐款助老")));
        // Both the number of people and the amount raised come from the first page's answer, along
        // with the first record.
        assertTrue(Screens.shows(charity, "128人") && Screens.shows(charity, "25600元"));
        RecyclerView list = charity.findViewById(R.id.rlv);
        assertEquals(22, list.getAdapter().getItemCount()); // the header, 20 records, the load-more row
        // Scrolling to the load-more row at position 21 requests the next page, and five idle
        // seconds let the scroll and the answer be processed.
        list.smoothScrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Screens.await(() -> Screens.shows(list, "梁先生捐款助老")));
        // The count stays at 22 because the single new record takes the load-more row's place.
        // Only the new record's text, checked above, proves that the second page arrived.
        assertEquals(22, list.getAdapter().getItemCount()); // the header and 21 records

        // Back at the top, the header is bound again, and its picture is waited for before it is
        // clicked.
        list.scrollToPosition(0);
        assertTrue(Screens.await(() -> charity.findViewById(R.id.iv_title) != null));
        charity.findViewById(R.id.iv_title).performClick();
        ActDetileActivity detail = Screens.next(charity, ActDetileActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(detail, "王爱心人士")));
        assertTrue(Screens.shows(detail, "一点心意，支持公益"));
        // The detail opened from this list hides its submit button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());

        detail.findViewById(R.id.actionbar_rightBtn).performClick();
        // The share's outcome for WEIXIN is set before the dialog item is clicked, so the success
        // toast follows once the share starts.
        ShareAction.answer(SHARE_MEDIA.WEIXIN, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wiexin).performClick();
        assertTrue(Screens.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }
}
