/*
 * Covers booking a service from end to end: the form opened from a service detail, the bookings
 * lists and their tabs, cancelling from the detail screen, serving and rating a booking, the mine
 * tab's order hub, and the day picker crossing a year. Bookings are usually created directly with
 * book, then the screens are driven and the stored state is read back through bookings or
 * mybookingdetails. That way each test checks both what is shown and what was saved. Every test
 * logs in its own user, so bookings from different tests never mix.
 */
package cc.md.peregrine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.Screens;
import cc.md.peregrine.YYMainActivity;
import cc.md.peregrine.fragment.SubServiceFragment;
import cc.md.peregrine.indexHome.activity.SubscribeOrderActivity;
import cc.md.peregrine.view.ServiceDatePickerView;
import cc.md.peregrine.view.SubscribeTimeLayout;
import cc.md.peregrine.mine.order.OrderAddressListActivity;
import cc.md.peregrine.mine.order.OrderSteps;
import event.Mailer;

/**
 * Booking a service and what follows: the booking form (price, count, time, address handed back),
 * my bookings with their tabs, cancel, the provider serving a booking, rating it with a photo, and
 * the order hub of the mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBookingJobTest {

    /**
     * Tomorrow's date at 10:00:00 in the default time zone, computed once when the class loads.
     * 86400000 ms is one day.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 10:00:00";

    @Before
    public void backend() {
        Screens.backend();
        // screens left open by earlier tests would keep the mail addresses (the first receiver wins)
        for (Class<? extends Activity> c : new Class[]{SubscribeOrderActivity.class, ServicesOrderActivity.class, MySubServiceActivity.class}) {
            Mailer.getInstance().unregister(Robolectric.buildActivity(c).get());
        }
        Mailer.getInstance().unregister(new SubServiceFragment());
    }

    /** Books the service through the stand-in; returns the booking's id. */
    private static String book(User user, int service) throws Exception {
        // Posts a booking of count 1 at price 0 for tomorrow, at a fixed address. body_type 3 is
        // the same value the service favourites query uses below.
        JsonObject answer = OrderSteps.post(user, "yqservice/subservicebooking", "body_type", "3", "goods_id", "" + service,
                "count", "1", "price", "0", "bookingtime", TOMORROW, "phone", user.mobile, "addr", "和平里北街1号");
        // The id is read from result.id as a string, which is the form the serve and detail calls
        // take.
        return answer.getAsJsonObject("result").get("id").getAsString();
    }

    private static JsonArray bookings(User user, int status) throws Exception {
        // The status picks the list: the tests read status 1 for bookings still to serve and
        // status 4 after rating. Only page 1 is fetched.
        return OrderSteps.post(user, "yqservice/mybookings", "status", "" + status, "page", "1").getAsJsonArray("result");
    }

    /** Cancels, in its detail screen, the booking the list has just opened; the list keeps one row. */
    private static ActivityController<ServicesOrderActivity> cancelInDetail(Activity list, RecyclerView rows) throws Exception {
        // Built from the intent the list just started, so the caller must have tapped a row right
        // before this call. getNextStartedActivity consumes that intent.
        ActivityController<ServicesOrderActivity> detail = Robolectric.buildActivity(ServicesOrderActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // The cancel button is clicked only after loading has made it visible.
        assertTrue(Screens.await(() -> detail.get().findViewById(R.id.btn_cancel_order).getVisibility() == View.VISIBLE));
        detail.get().findViewById(R.id.btn_cancel_order).performClick();
        Screens.confirm();
        // After confirming, the caller's list must refresh to exactly one row. This count is
        // fixed, so only callers that start with two rows fit this helper.
        Screens.rows(rows, 1);
        // Returns the controller so the caller can destroy the detail when it is done.
        return detail;
    }

    /** The mine tab's order hub (it needs a logged-in user). */
    private static OrderModuleActivity hub() throws Exception {
        YYMainActivity main = Robolectric.buildActivity(YYMainActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(main, "医养服务")));
        // Child 3 of the tab bar opens the mine tab, where the order entry lives.
        main.tabBar.getChildAt(3).performClick();
        Screens.settle(100);
        main.findViewById(R.id.tv_order).performClick();
        return Screens.awaitNext(main, OrderModuleActivity.class);
    }

    @Test
    public void bookingPricesCountTimeAndAddressThenOpensTheBooking() throws Exception {
        User user = Screens.login("13800000163", "孙丽");
        OrderSteps.post(user, "addr/newaddr", "name", "孙丽", "mobile", user.mobile, "province", "北京市", "city", "北京市",
                "area", "东城区", "addr", "和平里北街8号");
        // The subject is set statically because the detail is built without an intent.
        YQServicesDetailActivity.setSubject(1);
        YQServicesDetailActivity detail = Robolectric.buildActivity(YQServicesDetailActivity.class).setup().get();
        assertTrue(Screens.await(() -> Screens.shows(detail, "¥60.0")));
        detail.findViewById(R.id.btn_submit).performClick();
        ActivityController<SubscribeOrderActivity> controller = Robolectric.buildActivity(SubscribeOrderActivity.class,
                Screens.started(detail, SubscribeOrderActivity.class)).setup();
        SubscribeOrderActivity form = controller.get();
        assertTrue(Screens.await(() -> Screens.shows(form, "上门助浴（每次约30分钟）")));
        // One tap on add raises the count from 1 to 2, so the 60.0 price becomes 120.0. The saved
        // booking is later checked for count 2 and total_price 120.0.
        form.findViewById(R.id.tv_add_count).performClick();
        assertTrue(Screens.shows(form, "¥120.0"));

        form.findViewById(R.id.tv_time).performClick();
        // Dismissing the time dialog without choosing anything must still fill the time field, as
        // the next line checks.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Screens.await(() -> ((TextView) form.findViewById(R.id.tv_time)).getText().length() > 0));

        form.findViewById(R.id.tv_addr).performClick();
        OrderAddressListActivity addresses = Screens.awaitNext(form, OrderAddressListActivity.class);
        ListView lv = addresses.findViewById(R.id.lv);
        assertTrue(Screens.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        // Picking row 0 must hand the address back to the still-open form, which shows province,
        // city, area and street joined together.
        lv.performItemClick(null, 0, 0);
        assertTrue(Screens.shows(form, "北京市北京市东城区和平里北街8号"));

        form.findViewById(R.id.btn_submit).performClick();
        Screens.confirm();
        ServicesOrderActivity booking = Screens.awaitNext(form, ServicesOrderActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(booking, "¥120.0")));
        assertTrue(Screens.shows(booking, "上门助浴"));
        assertTrue(Screens.shows(booking, "北京市北京市东城区和平里北街8号"));
        // Destroyed so the form does not stay open into later tests; see the note in the setup
        // method.
        controller.destroy();

        // get(0) relies on this new user having only this one booking with status 1.
        JsonObject saved = bookings(user, 1).get(0).getAsJsonObject();
        assertEquals(2, saved.get("count").getAsInt());
        assertEquals(120.0, saved.get("total_price").getAsDouble(), 0);
        assertTrue(!saved.get("bookingtime").isJsonNull());
    }

    @Test
    public void myBookingsTabsAndACancelledBookingLeavesToServe() throws Exception {
        User user = Screens.login("13800000164", "周平");
        // Creates three bookings, for services 2, 3 and 4. Serving the second leaves two with
        // status 1: the first and the third.
        String first = book(user, 2);
        String served = book(user, 3);
        book(user, 4);
        Screens.post("yqservice/serve", "order_id", served);

        OrderModuleActivity hub = hub();
        assertTrue(Screens.await(() -> Screens.shows(hub, "我的服务")));
        hub.findViewById(R.id.tv_my_service).performClick();
        ActivityController<MySubServiceActivity> mine = Robolectric.buildActivity(MySubServiceActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        // The list first shows 2 rows, and the more link expands it to all 3.
        RecyclerView rv = Screens.list(mine.get(), R.id.recyclerView, 2);
        Screens.tap(mine.get().getWindow().getDecorView(), "查看更多");
        assertEquals(3, Screens.rows(rv));
        Screens.tap(mine.get().getWindow().getDecorView(), "全部服务订单 >");
        MySubServicePagerActivity tabs = Screens.awaitNext(mine.get(), MySubServicePagerActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // Page 1 is the to-serve tab, and it must hold the 2 unserved bookings.
        pager.setCurrentItem(1);
        Screens.settle(100);
        RecyclerView toServe = pager.getChildAt(1).findViewById(R.id.recyclerView);
        Screens.rows(toServe, 2);

        // The row named like service 2 is the first booking. After it is cancelled, its details
        // report status 5 and only one booking keeps status 1.
        Screens.tap(pager.getChildAt(1), "居家护理");
        ActivityController<ServicesOrderActivity> detail = cancelInDetail(tabs, toServe);
        // The mine list, still open underneath, must also drop from 3 rows to 2.
        Screens.rows(rv, 2);
        assertEquals(1, bookings(user, 1).size());
        assertEquals(first, OrderSteps.post(user, "yqservice/mybookingdetails", "order_id", first)
                .getAsJsonObject("result").get("id").getAsString());
        assertEquals(5, OrderSteps.post(user, "yqservice/mybookingdetails", "order_id", first)
                .getAsJsonObject("result").get("status").getAsInt());
        detail.destroy();
        mine.destroy();
    }

    @Test
    public void ratingAServedBookingWithAPhotoShowsInTheServicesComments() throws Exception {
        User user = Screens.login("13800000165", "吴芳");
        // The booking for service 25 is served at once, so its detail offers the rating entry.
        Screens.post("yqservice/serve", "order_id", book(user, 25));
        ActivityController<MySubServiceActivity> mine = Robolectric.buildActivity(MySubServiceActivity.class).setup();
        Screens.list(mine.get(), R.id.recyclerView, 1);
        Screens.tap(mine.get().getWindow().getDecorView(), "康复理疗");
        ActivityController<ServicesOrderActivity> detail = Robolectric.buildActivity(ServicesOrderActivity.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup();
        View rate = detail.get().findViewById(R.id.layout_comment);
        assertTrue(Screens.await(() -> rate.getVisibility() == View.VISIBLE));
        rate.performClick();
        ServicesCommentActivity comment = Screens.awaitNext(detail.get(), ServicesCommentActivity.class);

        comment.findViewById(R.id.img_addCommit).performClick();
        // The add-photo tap starts a gallery pick, which is answered here so a photo is attached
        // before submitting.
        Screens.answerGalleryPick(comment);
        ((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_content)).setText("理疗师很专业");
        comment.findViewById(R.id.btn_submit).performClick();

        ServiceCommentListActivity comments = Screens.awaitNext(comment, ServiceCommentListActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(comments, "理疗师很专业")));
        // After submitting, the rating entry on the still-open detail must be hidden, and the
        // booking must now count under status 4.
        assertEquals(View.GONE, rate.getVisibility());
        assertEquals(1, bookings(user, 4).size());
        JsonObject saved = OrderSteps.post(user, "yqservice/commentlist", "service_id", "25", "page", "1")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        // The stored comment must carry the 4 stars that were set and an images value ending in
        // .jpg, which is the attached photo.
        assertEquals(4, saved.get("star").getAsInt());
        assertTrue(saved.get("images").getAsString().endsWith(".jpg"));
        Screens.settle(300);
        detail.destroy();
        mine.destroy();
    }

    @Test
    public void orderHubShowsTheLatestBookingAndOpensItAndTheList() throws Exception {
        User user = Screens.login("13800000166", "郑强");
        book(user, 2);
        book(user, 5);
        OrderModuleActivity hub = hub();
        // Booking 5 was made last, so its service name is the one the hub shows. Tapping it opens
        // that booking's detail with its institution.
        assertTrue(Screens.await(() -> Screens.shows(hub, "陪同就医")));
        assertTrue(Screens.shows(hub, "我的服务"));
        assertTrue(Screens.shows(hub, "爱心超市订单"));
        Screens.tap(hub.getWindow().getDecorView(), "陪同就医");
        ServicesOrderActivity booking = Screens.awaitNext(hub, ServicesOrderActivity.class);
        assertTrue(Screens.await(() -> Screens.shows(booking, "康乐养老院")));
        hub.findViewById(R.id.tv_my_service).performClick();
        // Only the class of the started intent is checked; the list itself is not built.
        assertEquals(MySubServiceActivity.class.getName(), Screens.nextStartedClassName(hub));
    }

    @Test
    public void aLongPressCancelRemovesItsOwnBookingThoughTheListChangedMeanwhile() throws Exception {
        User user = Screens.login("13800000183", "许静");
        book(user, 2);
        book(user, 4);
        MySubServicePagerActivity tabs = Robolectric.buildActivity(MySubServicePagerActivity.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        Screens.settle(100);
        RecyclerView toServe = Screens.rows(pager.getChildAt(1).findViewById(R.id.recyclerView), 2);
        // The long press opens the cancel alert for row 1. The alert stays open while row 0 is
        // cancelled in its detail, so the list shrinks underneath it.
        toServe.getLayoutManager().findViewByPosition(1).performLongClick();
        Dialog cancel = Screens.alert();

        toServe.getLayoutManager().findViewByPosition(0).performClick();
        ActivityController<ServicesOrderActivity> detail = cancelInDetail(tabs, toServe);
        ((AlertDialog) cancel).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.rows(toServe, 0);
        assertEquals(0, bookings(user, 1).size());
        detail.destroy();
    }

    @Test
    public void aDayPickedAcrossNewYearIsBookedInTheNextYear() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        SubscribeTimeLayout days = new SubscribeTimeLayout(host);
        days.initDay("2026-12-30", 7);
        days.initTime("08:00", "18:00");
        ((NumberPicker) days.findViewById(R.id.day_picker)).setValue(2);
        assertEquals("2027-01-02 08:00:00", days.getFormatDate());
        assertEquals("2027-01-02 00:00:00", days.getFormatDate2());

        ServiceDatePickerView picker = new ServiceDatePickerView(host, new TextView(host));
        picker.initDaySpinner("2026-12-30", 7);
        picker.initHourSpinner("08:00", "18:00");
        picker.show();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.day_picker)).setValue(2);
        assertEquals("2027-01-02 08:00:00", picker.getFormatDate());
    }
}
