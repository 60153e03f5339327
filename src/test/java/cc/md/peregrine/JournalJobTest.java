/*
 * Exercises the journal screen through its RecyclerView. journal() logs a member in, goes from the
 * mine tab to the VIP centre and opens the record list, keeping notes and list for the helpers.
 * Rows are found by record text, scrolled into view and looked up again after each action, because
 * the view for a position may be replaced. Results are checked on screen and against the backend's
 * own record list and balances, using the access token the backend holds for each mobile.
 */
package cc.md.peregrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cc.md.bean.TakeNoteBean;
import cc.md.peregrine.activity.Image_ShowActivity;
import cc.md.peregrine.activity.TakeNotesActivity;
import cc.md.peregrine.activity.VideoPreviewActivity2;
import cc.md.peregrine.activity.VipCenterActivity;
import cc.md.peregrine.mine.activity.VipTopUpActivity;
import cc.md.peregrine.adapter.TakeNotesAdapter;
import cc.md.peregrine.mdk.detail.ImagePagerActivity;

/**
 * The member life journal from the member centre: the elder's records; like, comment, reply and
 * remove a comment; a gift paid from the wallet (short of money, the top-up opens); delete an own
 * record; a record's image, image grid and video.
 */
@RunWith(RobolectricTestRunner.class)
public class JournalJobTest {

    private TakeNotesActivity notes;
    private RecyclerView list;

    private void journal(String mobile) throws Exception {
        // All members here log in with the same password, so the mobile alone picks the member.
        YYMainActivity main = MemberScreens.mineTab(mobile, "member123");
        VipCenterActivity vip = MemberScreens.open(main, R.id.tv_vip_center, VipCenterActivity.class);
        // The click is repeated inside the wait until the VIP centre has started something, so a
        // click that starts nothing at first is retried.
        assertTrue(Screens.await(() -> {
            vip.findViewById(R.id.tv_moments).performClick();
            return shadowOf(vip).peekNextStartedActivity() != null;
        }));
        // The list's data comes after the screen is built, so the helpers wait for at least one
        // record before using the adapter.
        notes = Screens.next(vip, TakeNotesActivity.class);
        list = notes.findViewById(R.id.lv);
        assertTrue(Screens.await(() -> adapter().getDatas().size() > 0));
    }

    private TakeNotesAdapter adapter() {
        return (TakeNotesAdapter) list.getAdapter();
    }

    /** The shown row of the record with this text. */
    private View row(String content) throws Exception {
        // Keeps the last matching index, so with duplicate texts the lowest row is used. No match
        // fails the assertion, with the text as its message.
        int at = -1;
        for (int i = 0; i < adapter().getDatas().size(); i++) {
            if (adapter().getDatas().get(i).getContent().equals(content)) at = i;
        }
        assertTrue(content, at >= 0);
        int position = at;
        // Scrolls first because a far-down row has no view until it is laid out. The wait ends
        // once the layout manager has a view for that position.
        list.scrollToPosition(position);
        assertTrue(Screens.await(() -> list.getLayoutManager().findViewByPosition(position) != null));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Opens the row's action panel and taps one of its actions. */
    private void action(String content, int id) throws Exception {
        // The row is fetched again at each step, since the view shown for the position may change
        // once the panel opens.
        row(content).findViewById(R.id.iv_comment).performClick();
        assertTrue(Screens.await(() -> row(content).findViewById(R.id.ll_comment).getVisibility() == View.VISIBLE));
        row(content).findViewById(id).performClick();
    }

    private void send(String text) {
        ((EditText) notes.findViewById(R.id.et_content)).setText(text);
        notes.findViewById(R.id.tv_send).performClick();
    }

    private String token(String mobile) throws Exception {
        // Reads the token straight from the backend's user record, so server-side checks and posts
        // run as that member without the UI.
        return Screens.backend().user(mobile).get("access_token").getAsString();
    }

    @Test
    public void memberLikesCommentsRepliesAndRemovesAComment() throws Exception {
        // Another member comments on record 21 before the list opens, so the record shows a
        // comment by someone else to reply to.
        Screens.post("yqMemer/old_life_comment", "access_token", token("13800000004"),
                "old_life_records_id", "21", "content", "奶奶吃了两碗饭");
        journal("13800000002");
        // The first load holds 20 records with this record first. Later lookups still go by text.
        assertEquals(20, adapter().getDatas().size());
        assertEquals("奶奶今天精神很好", adapter().getDatas().get(0).getContent());
        String record = "奶奶今天精神很好";
        assertTrue(Screens.shows(row(record), "张蜂：奶奶吃了两碗饭"));

        // Liking is expected to add the member's name under the record and to show a success
        // toast.
        action(record, R.id.tv_zan);
        assertTrue(Screens.await(() -> Screens.shows(row(record), "王芳")));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // Tapping the other member's comment and scrolling by one pixel come before the panel's
        // comment action. The text sent after them is expected as a plain comment, not a reply.
        Screens.tap(row(record), "张蜂：奶奶吃了两碗饭");
        list.scrollBy(0, 1);
        action(record, R.id.tv_messsage);
        send("奶奶真棒");
        assertTrue(Screens.await(() -> Screens.shows(row(record), "王芳：奶奶真棒")));

        // Tapping the other member's comment and sending straight away is expected to post a
        // reply. It shows as sender, the reply word, then the replied-to name.
        Screens.tap(row(record), "张蜂：奶奶吃了两碗饭");
        send("谢谢照顾");
        assertTrue(Screens.await(() -> Screens.shows(row(record), "王芳 回复 张蜂：谢谢照顾")));

        // Tapping the member's own comment asks to remove it, and confirming removes it from the
        // row.
        Screens.tap(row(record), "王芳：奶奶真棒");
        Screens.confirm();
        assertTrue(Screens.await(() -> !Screens.shows(row(record), "王芳：奶奶真棒")));
        // Two comments remain in the adapter's record and on the server: the other member's
        // comment and the reply. The removed text is on neither.
        TakeNoteBean stored = adapter().getDatas().get(0);
        assertEquals(2, stored.comments.size());
        JsonArray onServer = Screens.post("yqMemer/old_life_records", "access_token", token("13800000002"), "page", "1")
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonArray("comments");
        assertEquals(2, onServer.size());
        for (JsonElement c : onServer) assertFalse(c.getAsJsonObject().get("content").getAsString().equals("奶奶真棒"));
    }

    private void giveTheFirstGift(String record) throws Exception {
        // Opens the gift dialog from the row's panel and waits until the first gift is shown,
        // since the dialog fills after it opens. Then it picks that gift and sends.
        action(record, R.id.tv_liwu);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(Screens.await(() -> gifts.findViewById(R.id.ll_1) != null && gifts.findViewById(R.id.ll_1).getVisibility() == View.VISIBLE));
        gifts.findViewById(R.id.ll_1).performClick();
        gifts.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void aGiftIsPaidFromTheWallet() throws Exception {
        journal("13800000002");
        giveTheFirstGift("奶奶今天精神很好");
        assertTrue(Screens.await(() -> Screens.shows(row("奶奶今天精神很好"), "王芳 赠送了1份 鲜花 ")));
        // The sender's backend balance is expected to be 99.0 after the first gift.
        assertEquals(99.0, Screens.backend().user("13800000002").get("money").getAsDouble(), 0.001);
    }

    @Test
    public void shortOfMoneyTheTopUpOpens() throws Exception {
        journal("13800000003");
        // This member cannot pay for the first gift, so no gift is shown and the top-up screen is
        // started instead.
        giveTheFirstGift("爷爷做了康复训练");
        assertTrue(Screens.await(() -> shadowOf(notes).peekNextStartedActivity() != null));
        assertEquals(VipTopUpActivity.class.getName(), Screens.nextStartedClassName(notes));
        // The balance stays at 0.5, so nothing was charged.
        assertEquals(0.5, Screens.backend().user("13800000003").get("money").getAsDouble(), 0.001);
    }

    @Test
    public void memberDeletesAnOwnRecordAndOpensImagesAndAVideo() throws Exception {
        journal("13800000002");
        View own = row("今天去看了奶奶");
        // The delete action is expected to be visible on the member's own record.
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_delete).getVisibility());
        own.findViewById(R.id.tv_delete).performClick();
        Screens.confirm();
        assertTrue(Screens.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // The backend's first page must no longer hold the deleted text.
        for (JsonElement r : Screens.post("yqMemer/old_life_records", "access_token", token("13800000002"), "page", "1").getAsJsonArray("result")) {
            assertFalse(r.getAsJsonObject().get("content").getAsString().equals("今天去看了奶奶"));
        }

        ((ViewGroup) row("午饭吃得很好").findViewById(R.id.ll_content)).getChildAt(0).performClick();
        // The tap on the first child of a single-image record's content must open the image
        // viewer, which sets a translucent status bar.
        Image_ShowActivity image = Screens.next(notes, Image_ShowActivity.class);
        assertTrue((image.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        // Tapping the second image of a three-image grid opens the pager at image 2 of 3.
        row("下棋").findViewById(R.id.iv_2).performClick();
        ImagePagerActivity pager = Screens.next(notes, ImagePagerActivity.class);
        assertEquals("2/3", ((TextView) pager.findViewById(R.id.tv_imageCount)).getText().toString());

        // The video's loading bar must be gone before the tap, and the started player must be
        // given a path to a file that exists.
        assertTrue(Screens.await(() -> row("散步视频").findViewById(R.id.progressBar_loading).getVisibility() == View.GONE));
        row("散步视频").findViewById(R.id.image).performClick();
        Intent play = Screens.started(notes, VideoPreviewActivity2.class);
        assertTrue(new File(play.getStringExtra("path")).isFile());
        // Building the player from that intent must not finish it at once.
        Activity video = Robolectric.buildActivity(VideoPreviewActivity2.class, play).setup().get();
        assertFalse(video.isFinishing());
    }
}
