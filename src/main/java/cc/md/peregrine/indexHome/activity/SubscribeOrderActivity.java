/*
 * Lets the user book a service. It shows the service passed in, fetches its sub-service price,
 * keeps a quantity and running total, collects an address and a booking time, and submits after a
 * confirmation dialog. bookingtime_type chooses the time input: 1 none, 2 a day, 3 a day plus a
 * time range, 4 a date picker view. Category 2 adds the address row. The address arrives as a
 * Mailer event registered in setOnListener and unregistered in onDestroy. A successful booking
 * opens ServicesOrderActivity with the returned order and closes this screen.
 */
package cc.md.peregrine.indexHome.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.HttpRequest;
import cc.md.bean.Address;
import cc.md.bean.ServiceOrder;
import cc.md.bean.ServicesBean;
import cc.md.bean.SubservicePrice;
import cc.md.peregrine.R;
import cc.md.peregrine.activity.ServicesOrderActivity;
import cc.md.peregrine.mine.order.OrderAddressListActivity;
import cc.md.peregrine.view.ServiceDatePickerView;
import cc.md.peregrine.view.SubscribeTimeLayout;

import cnwq.http.Parameter;
import cnwq.window.AppWindow;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;

import event.Email;
import event.EventReceiver;
import event.Mailer;

public class SubscribeOrderActivity extends MiduActivity {
    public static final String BUG = "SubscribeOrderActivity";

    /**
     * Event code matched in the Mailer receiver; an Address sent under this code fills tvAddr.
     */
    public static final int EVENT_ADDR = 1;// 选择地址

    private TextView tvName;// 服务名称
    private TextView tvSubMsg;// 子服务描述
    private TextView tvAddr;// 地址
    private TextView tvTime;// 时间
    private TextView tvPrice, tvTotalPrice;
    private TextView tv_subtract_count, tv_add_count;
    private EditText etPhone, etCount, etRemark;
    private LinearLayout layoutServiceAddr;// 服务地址

    private ServicesBean mBean;// 服务

    /**
     * Quantity ordered, starting at 1. It is re-read from etCount on every text change, so typing
     * and the plus and minus buttons all end up here.
     */
    private int count = 1;
    private double totalPrice;
    /**
     * Null until the price request returns. While it is null, the total falls back to mBean.price
     * and submission is refused.
     */
    private SubservicePrice subservicePrice;// 子服务价格
    private View line_addr;
    private SubscribeTimeLayout timeLayout;// 时间选择器
    private LinearLayout layoutTime;
    private ServiceDatePickerView pickerView;

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_subscribe_order);

        showToolbar("我要预约");

        findViews();
        // consumeValue(0) must yield a ServicesBean. Everything below reads mBean, so it is
        // fetched before the visibility and text setup.
        mBean = (ServicesBean) consumeValue(0);

        // Type 1 has no time to pick. Hiding layoutTime also switches off the time check in
        // submitData.
        if (mBean.bookingtime_type == 1) {
            layoutTime.setVisibility(View.GONE);
        }
        // Category 2 needs a visit address. Making the row visible makes an address required at
        // submit.
        if (mBean.category == 2) {
            layoutServiceAddr.setVisibility(View.VISIBLE);//服务地址
            line_addr.setVisibility(View.VISIBLE);
            tvTime.setHint("请选择上门服务时间");
            int color = getResources().getColor(R.color.primary_tool_bar);
            tvTime.setTextColor(color);
            tvTime.setHintTextColor(color);
        } else {
            layoutServiceAddr.setVisibility(View.GONE);//服务地址
            line_addr.setVisibility(View.GONE);
            tvTime.setHint("请选择服务时间");

        }
        tvName.setText(mBean.name);
        etPhone.setText(getUser_2().mobile);

        setOnListener();
        // 获取子服务和价格信息
        getSubserviceprepare(mBean.id);

    }

    // 获取子服务和价格信息
    private void getSubserviceprepare(long goods_id) {
        // The unit price also becomes the starting total, because count starts at 1.
        final Parameter p = HttpRequest.subserviceprepare(3, goods_id);
        httpPostToken(p, new HttpCallback<SubservicePrice>() {
            @Override
            public void onResponse(RespEntity<SubservicePrice> entity) {
                SubservicePrice subP = entity.getResult();
                tvPrice.setText("¥" + subP.price);
                tvTotalPrice.setText("¥" + subP.price);
                tvSubMsg.setText(subP.describe);

                subservicePrice = subP;
                tvSubMsg.setVisibility(View.VISIBLE);
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Booking needs subservicePrice, so a failed fetch shows the server's message and
                // closes the screen.
                showText(e.getMsg());
                finish();
            }
        });
    }

    private void findViews() {
        tvSubMsg = (TextView) findView(R.id.tv_sub_msg);
        tvName = (TextView) findView(R.id.tv_name);
        tv_subtract_count = (TextView) findView(R.id.tv_subtract_count);
        tv_add_count = (TextView) findView(R.id.tv_add_count);
        tvPrice = (TextView) findView(R.id.tv_price);
        tvTotalPrice = (TextView) findView(R.id.tv_total_price);
        tvAddr = (TextView) findView(R.id.tv_addr);
        tvTime = (TextView) findView(R.id.tv_time);
        etPhone = (EditText) findView(R.id.et_phone);
        etCount = (EditText) findView(R.id.et_count);
        etRemark = (EditText) findView(R.id.et_remark);
         /* 服务地址 */
        layoutServiceAddr = (LinearLayout) findView(R.id.layout_service_addr);
        line_addr = findView(R.id.line_addr);
        layoutTime = (LinearLayout) findView(R.id.layout_time);

    }

    private void setOnListener() {
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeLayout();

            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as 0, which the minus button cannot reach but typing can.
                // The total is count times the unit price, so 3 at 25.0 shows "¥75.0".
                count = editable.length() > 0 ? Integer.parseInt(editable.toString()) : 0;
                if (subservicePrice == null)
                    totalPrice = count * mBean.price;
                else
                    totalPrice = count * subservicePrice.price;

                tvTotalPrice.setText("¥" + totalPrice);
            }
        });
        tv_subtract_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1. setText re-enters afterTextChanged, which re-parses the field
                // and recomputes the total.
                if (count > 1) {
                    --count;
                    etCount.setText(count + "");
                }
            }
        });
        tv_add_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no upper bound, and the new text again drives afterTextChanged.
                ++count;
                etCount.setText(count + "");
            }
        });

        /* 地址 */
        tvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is read back here; tvAddr changes only through the event receiver
                // below.
                startAction(OrderAddressListActivity.class);
            }
        });

        /* 预约 */
        findView(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        // 事件接收器
        Mailer.getInstance().register(this, new EventReceiver() {
            @Override
            public void onReceiver(Email event) {
                Object obj = event.getData();
                switch (event.getCode()) {
                    case EVENT_ADDR: {
                        // The event data must be an Address. Null parts are skipped, so a missing
                        // city adds nothing rather than "null".
                        Address address = (Address) obj;
                        tvAddr.setText((address.province == null ? "" : address.province)
                                + (address.city == null ? "" : address.city) + (address.area == null ? "" : address.area)
                                + (address.addr == null ? "" : address.addr));
                        break;
                    }
                }
            }
        });
    }

    private void submitData() {
        // Checks run address first, then time. Only visible rows are required, and the time
        // message reuses the hint set in onInstance.
        if (layoutServiceAddr.getVisibility() == View.VISIBLE && tvAddr.getText().length() == 0) {
            showText("请选择服务地址");
        } else if (layoutTime.getVisibility() == View.VISIBLE && tvTime.getText().length() == 0) {
            showText(tvTime.getHint().toString());
        } else {
            HuiComments.showAlertDialog(this, null, "确定要预约该服务吗？", "确定", "取消", new DialogCallback() {
                @Override
                public void callback() {
                    // 立即预约
                    String bookingtime = null;
                    // Type 1 leaves bookingtime null. Types 2 and 3 read the timeLayout built by
                    // showTimeLayout, and any other type reads pickerView. For types 2 and 3,
                    // tvTime text is written only in the dismiss listeners, so the time check
                    // ensures timeLayout exists here.
                    if (mBean.bookingtime_type != 1) {
                        if (mBean.bookingtime_type == 2) {
                            bookingtime = timeLayout.getFormatDate2();
                        } else if (mBean.bookingtime_type == 3) {
                            bookingtime = timeLayout.getFormatDate();
                        } else {
                            bookingtime = pickerView.getFormatDate();
                        }
                    }
                    // Uses subservicePrice directly, so submitting waits until the price request
                    // has returned.
                    if (subservicePrice == null) {
                        showText("正在获取价格，请稍候");
                        return;
                    }
                    // Sends the quantity and the fetched unit price separately; the total shown on
                    // screen is not sent.
                    Parameter p = HttpRequest.subscribeService(3, mBean.id, count, subservicePrice.price,
                            bookingtime, etPhone.getText().toString(), tvAddr.getText().toString(), etRemark.getText().toString());
                    httpPostToken(p, new HttpCallback<ServiceOrder>() {
                        @Override
                        public void onResponse(RespEntity<ServiceOrder> entity) {
                            startActivity(ServicesOrderActivity.class, entity.getResult());
                            finish();
                        }
                    });
                }
            });
        }
    }

    private void showTimeLayout() {
        // Each call builds a fresh picker, so an earlier choice is not carried over; for types 2
        // and 3, tvTime is set when the window is dismissed.
        if (mBean.bookingtime_type == 1) {
            layoutTime.setVisibility(View.GONE);
        } else if (mBean.bookingtime_type == 2) {
            // Type 2 hides the time spinner so only a day is chosen, and getDay fills tvTime on
            // dismiss.
            timeLayout = new SubscribeTimeLayout(this);
            timeLayout.initDay(mBean.servicelimits.today, mBean.servicelimits.datelength);
            timeLayout.hideTimeSpinner();

            AppWindow window = new AppWindow(this, timeLayout);
            window.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tvTime.setText(timeLayout.getDay());
                }
            });
            window.show();
        } else if (mBean.bookingtime_type == 3) {
            // Type 3 also offers a time range bounded by servicelimits start and end times, and
            // getTimeSub fills tvTime on dismiss.
            timeLayout = new SubscribeTimeLayout(this);
            timeLayout.initDay(mBean.servicelimits.today, mBean.servicelimits.datelength);
            timeLayout.initTime(mBean.servicelimits.starttime, mBean.servicelimits.endtime);

            AppWindow timeWindow = new AppWindow(this, timeLayout);
            timeWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tvTime.setText(timeLayout.getTimeSub());
                }
            });
            timeWindow.show();
        } else if (mBean.bookingtime_type == 4) {
            // Type 4 hands tvTime to the picker view itself; no dismiss listener is set here.
            pickerView = new ServiceDatePickerView(this, tvTime);
            pickerView.initDaySpinner(mBean.servicelimits.today, mBean.servicelimits.datelength);

            pickerView.initHourSpinner(mBean.servicelimits.starttime, mBean.servicelimits.endtime);
            pickerView.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops address events from reaching this activity after it is destroyed.
        Mailer.getInstance().unregister(this);
    }
}
