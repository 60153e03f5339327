/*
 * Tests GoodsDetailActivity through its views and its package-visible fields: mGoods, viewPager,
 * adapter, and the fragments' counts and adapters. open(id) builds the detail as the lists do,
 * with a Goods holding only an id, and each test waits for mGoods or shown text before acting. The
 * tests cover attribute switching and the cart, the comment tabs and their paging, favourite,
 * share, the banner and the shop page, and the chat opened by consulting. Server state is read
 * through CartJobTest.cart and yqHome/focuslist where the screen alone would not prove a change.
 */
package cc.md.peregrine.mdk.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.md.base.App.WebActivity;
import cc.md.bean.Carts;
import cc.md.bean.Goods;
import cc.md.bean.MessageChatBean;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.cart.CartActivity;
import cc.md.peregrine.cart.CartJobTest;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.message.ChatModuleActivity;
import cc.md.peregrine.mine.order.OrderWriteActivity;
import cnwq.app.launcher.IntentValue;

/**
 * The goods detail job: opened with the goods as its callers hand it over, the detail shows the
 * stand-in's goods, switches goods by attribute, adds to the stand-in's cart and buys one line.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest {

    /** Opens the detail as the shop's lists do: the goods (only its id) under the detail's name. */
    static GoodsDetailActivity open(long id) {
        // Only id is set, so the rest of the goods must come from the detail's own loading, which
        // the tests wait on through mGoods or the shown name.
        Goods goods = new Goods();
        goods.id = id;
        IntentValue.put(GoodsDetailActivity.class.getName(), goods);
        // An empty Intent is enough because the goods arrives through IntentValue under the
        // detail's class name.
        return Robolectric.buildActivity(GoodsDetailActivity.class, new Intent()).setup().get();
    }

    @Test
    public void detailShowsTheGoodsSwitchesByAttributeAndFillsTheCart() throws Exception {
        String token = Screens.login("13600000143", "王芳").access_token;
        GoodsDetailActivity detail = open(1);
        assertTrue(Screens.await(() -> Screens.shows(detail, "老年营养奶粉") && Screens.shows(detail, "¥128.00")));
        // 22 reviewers here matches the comment total asserted in the comment-tab test.
        assertTrue(Screens.shows(detail, "(22人)"));
        assertTrue(Screens.shows(detail, "好评度68％"));
        assertTrue(Screens.shows(detail, "定制量勺"));
        assertTrue(Screens.shows(detail, "颐养优选旗舰店"));
        assertTrue(Screens.shows(detail, "奶粉很好冲，没有结块"));

        detail.findViewById(R.id.ll_attrs).performClick();
        Dialog attrs = ShadowDialog.getLatestDialog();
        // Picking 800克 in the attributes dialog swaps the whole goods: mGoods becomes id 11 and
        // the price 228.00, so the cart line and the order below use goods 11, not 1.
        assertTrue(Screens.await(() -> Screens.shows(attrs.getWindow().getDecorView(), "800克")));
        Screens.tap(attrs.getWindow().getDecorView(), "800克");
        assertTrue(Screens.await(() -> detail.mGoods.id == 11));
        attrs.dismiss();
        assertTrue(Screens.await(() -> Screens.shows(detail, "¥228.00") && Screens.shows(detail, "800克  ")));

        detail.findViewById(R.id.btn_addCart).performClick();
        // The cart count on the detail becomes 1.
        assertTrue(Screens.await(() -> Screens.shows(detail, "1")));
        // The server cart holds exactly one line, for goods 11, the chosen attribute's goods.
        JsonArray lines = CartJobTest.cart(token).getAsJsonArray("result");
        assertEquals(1, lines.size());
        assertEquals(11, lines.get(0).getAsJsonObject().get("goods_id").getAsLong());
        detail.findViewById(R.id.img_toCart).performClick();
        assertEquals(CartActivity.class.getName(), Screens.nextStartedClassName(detail));

        detail.findViewById(R.id.btn_atPayOrder).performClick();
        // The started Intent is polled until it names OrderWriteActivity, so the order screen is
        // awaited rather than read at once.
        assertTrue(Screens.await(() -> {
            Intent next = shadowOf(detail).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OrderWriteActivity.class.getName());
        }));
        // One line of quantity 1 for goods 11 is handed to the order screen as a Carts in
        // IntentValue.
        Carts handed = (Carts) IntentValue.get(OrderWriteActivity.class.getName())[0];
        assertEquals(1, handed.result.size());
        assertEquals(1, handed.result.get(0).number);
        assertEquals(11, handed.result.get(0).goods_id);
    }

    @Test
    public void eachCommentTabShowsItsOwnCommentsAndCount() throws Exception {
        GoodsDetailActivity detail = open(1);
        assertTrue(Screens.await(() -> detail.mGoods != null));
        // Page 2 is selected first, then its fragment is read from the detail's adapter and its
        // counts are awaited.
        detail.viewPager.setCurrentItem(2);
        GoodsCommentParentFragment tabs = (GoodsCommentParentFragment) detail.adapter.getFragment(2);
        assertTrue(Screens.await(() -> tabs.tvCommentAllNum != null && "22".contentEquals(tabs.tvCommentAllNum.getText())));
        // 15, 4 and 3 add up to the total of 22.
        assertEquals("15", tabs.tvCommentLNum.getText().toString());
        assertEquals("4", tabs.tvCommentMNum.getText().toString());
        assertEquals("3", tabs.tvCommentSNum.getText().toString());

        Screens.tap(detail.getWindow().getDecorView(), "差评");
        // Tapping 差评 selects the inner tab at index 3.
        assertEquals(3, tabs.viewPager.getCurrentItem());
        GoodsCommentFragment bad = (GoodsCommentFragment) tabs.adapter.getItem(3);
        // The bad tab holds exactly 3 comments, the same 3 its count shows.
        assertTrue(Screens.await(() -> bad.adapter != null && bad.adapter.getDatas() != null && bad.adapter.getDatas().size() == 3));
        assertEquals("罐子有凹痕", bad.adapter.getDatas().get(0).content);
        assertTrue(Screens.shows(bad.getView(), "罐子有凹痕"));

        GoodsCommentFragment all = (GoodsCommentFragment) tabs.adapter.getItem(0);
        // The all tab loads 20 first, and scrolling to position 20 loads the remaining 2, reaching
        // the total of 22.
        assertTrue(Screens.await(() -> all.adapter.getDatas() != null && all.adapter.getDatas().size() == 20));
        all.recyclerView.smoothScrollToPosition(20);
        assertTrue(Screens.await(() -> all.adapter.getDatas().size() == 22));
    }

    @Test
    public void favouriteShareShopPageAndImagesFromTheDetail() throws Exception {
        String token = Screens.login("13600000144", "王芳").access_token;
        GoodsDetailActivity detail = open(3);
        assertTrue(Screens.await(() -> detail.mGoods != null));

        detail.findViewById(R.id.img_focusGoods).performClick();
        // The icon's selected state shows the favourite, and the server's focuslist with body_type
        // 2 must then list goods 3, 电子血压计, first.
        assertTrue(Screens.await(() -> detail.findViewById(R.id.img_focusGoods).isSelected()));
        JsonArray favourites = Screens.post("yqHome/focuslist", "access_token", token, "body_type", "2", "page", "1")
                .getAsJsonArray("result");
        assertEquals("电子血压计", favourites.get(0).getAsJsonObject().get("name").getAsString());

        // ShareAction.answer is called for WEIXIN before the share dialog opens, and choosing
        // ll_wiexin there must end in the toast 分享成功.
        ShareAction.answer(SHARE_MEDIA.WEIXIN, null);
        detail.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wiexin).performClick();
        assertTrue(Screens.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

        GoodsFragment goods = (GoodsFragment) detail.adapter.getFragment(0);
        // A click on the banner's first page opens ImagePagerActivity, built with an empty Intent,
        // where 1/2 is the first of two images.
        Screens.find(goods.bannerView, ViewPager.class).getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), Screens.nextStartedClassName(detail));
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()).setup().get();
        assertTrue(Screens.shows(images, "1/2"));

        detail.findViewById(R.id.layout_lookShopInfo).performClick();
        assertEquals(WebActivity.class.getName(), Screens.nextStartedClassName(detail));
        // The shop page opens WebActivity, whose second IntentValue element must contain 正品直供.
        assertTrue(String.valueOf(IntentValue.get(WebActivity.class.getName())[1]).contains("正品直供"));
    }

    @Test
    public void consultOpensTheChatWithCustomerServiceAboutTheGoods() throws Exception {
        // This user registers with a password and logs in through the login screen, and the detail
        // opens only after that screen finishes.
        Screens.register("13600000145", "王芳", "pw1");
        LoginModuleActivity login = Robolectric.buildActivity(LoginModuleActivity.class, new Intent()).setup().get();
        Screens.submitLogin(login, "13600000145", "pw1");
        assertTrue(Screens.await(login::isFinishing));
        GoodsDetailActivity detail = open(2);
        assertTrue(Screens.await(() -> detail.mGoods != null));
        detail.findViewById(R.id.img_consultGoods).performClick();
        assertTrue(Screens.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent toChat = shadowOf(detail).getNextStartedActivity();
        // The chat Intent carries a MessageChatBean extra with the goods title and the
        // customer-service user name.
        MessageChatBean about = (MessageChatBean) toChat.getSerializableExtra("MessageChatBean");
        assertEquals("无糖营养麦片", about.title);
        assertEquals("客服小美", about.user_name);

        ChatModuleActivity chat = Robolectric.buildActivity(ChatModuleActivity.class, toChat).setup().get();
        View container = chat.findViewById(R.id.container);
        // The input is awaited inside container before use, as it is not looked up until the chat
        // has set it up.
        assertTrue(Screens.await(() -> Screens.find(container, EditText.class) != null));
        Screens.find(container, EditText.class).setText("麦片含糖吗？");
        Screens.find(container, Button.class).performClick();
        ListView lines = Screens.find(container, ListView.class);
        // The sent line shows prefixed with the sender's registered name 王芳.
        assertTrue(Screens.await(() -> Screens.shows(lines, "王芳: 麦片含糖吗？")));
    }
}
