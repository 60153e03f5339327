/*
 * Books a free service. It loads the service list and the shop list from the server, then lets the
 * user pick a service from a grid, a shop from a popup list, and a date and time from two chained
 * pickers. The booking is posted together with a remark. The choices are kept in freeService, in
 * shop and in the text of the date view, and the submit button reads all three. The shop popup has
 * nothing to show until Request finishes, because shopAdapter is created only in its response.
 */
package cc.md.peregrine.indexHome.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Free;
import cc.md.bean.FreeResult;
import cc.md.bean.FreeService;
import cc.md.bean.FreeShop;
import cc.md.peregrine.R;
import cc.md.peregrine.indexHome.adapter.FreeMarkImgAdapter;
import cc.md.peregrine.indexHome.adapter.FreeShopAdapter;

import cnwq.support.view.GridForScrollView;
import cnwq.window.AppWindow;
import cnwq.window.Finder;

import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.Calendar;
import java.util.HashMap;

public class FreeMakeActivity extends MiduActivity {

    private static final String TAG = "FreeMakeActivity";
    private GridForScrollView gridView;
    private EditText etYuyueMake;
    private FreeMarkImgAdapter imgAdapter;
    private FreeShopAdapter shopAdapter;
    /**
     * Current date and time from initCalendar, used only as the starting values of the date and
     * time pickers.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;

    private TextView tvFreeShopWindow;
    private TextView tvFreeDateWindow;

    private FreeService freeService;//选中的服务
    private FreeShop shop;//选中的门店

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.hy_act_freemake);
        showToolbar("免费预约服务");

        gridView = (GridForScrollView) findView(R.id.gridView);
        etYuyueMake = (EditText) findView(R.id.et_yuyueMake);

        // findViewListener is used for the two views whose ids onClick handles.
        tvFreeShopWindow = (TextView) Finder.findViewListener(R.id.tv_freeShopWindow);
        tvFreeDateWindow = (TextView) Finder.findViewListener(R.id.tv_freeDateWindow);
        Request();

        findViewById(R.id.btn_makeFree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first gap: service, then shop, then a chosen
                // time, then a remark. The booking is posted only when all four are set.
                if (freeService == null) {
                    getRoot().show("选择您要预约的服务");
                } else if (shop == null) {
                    getRoot().show("请选择一个门店");
                } else if (tvFreeDateWindow.length() == 0) {
                    getRoot().show("预约一个时间吧");
                } else if (etYuyueMake.length() == 0) {
                    getRoot().show("请填写备注信息");
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("shop_id", shop.id.toString());
                    map.put("service_id", freeService.id.toString());
                    // The time is sent exactly as shown in the date view, in the form built by the
                    // pickers in onClick.
                    map.put("time", tvFreeDateWindow.getText().toString());
                    map.put("remark", etYuyueMake.getText().toString());
                    httpPost("items/booking", map, new FastRequest<Free>() {
                        @Override
                        public void onResponse(RespEntity<Free> respEntity) {
                            getRoot().show("预约成功");
                            finish();
                        }
                    });
                }
            }
        });
        initCalendar();
    }

    private void Request() {
        httpGet("items/list", new FastRequest<FreeResult>() {
            @Override
            public void onResponse(RespEntity<FreeResult> respEntity) {
                FreeResult free = respEntity.getResult();
                imgAdapter = new FreeMarkImgAdapter(FreeMakeActivity.this, free.items, R.layout.gv_freemark);
                gridView.setAdapter(imgAdapter);
                imgAdapter.setClickItemListener(new FreeMarkImgAdapter.ClickItemListener() {
                    @Override
                    public void onClickItemListener(int position) {
                        // Tapping a grid item only records the chosen service; nothing is sent
                        // until submit.
                        freeService = imgAdapter.getItem(position);
                    }
                });
                // The shop adapter is built here but attached to a list only when the shop popup
                // opens.
                shopAdapter = new FreeShopAdapter(FreeMakeActivity.this, free.shop);
            }
        });

    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);// 必须要加1
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_freeShopWindow:
                // Each click opens a new popup but reuses the same shopAdapter, so selected flags
                // set earlier are still shown.
                final AppWindow shopWindow = AppWindow.showWindow(this, R.layout.window_freemark_shop);
                ListView listView = (ListView) shopWindow.findViewById(R.id.listView);
                if (shopAdapter != null) {
                    listView.setAdapter(shopAdapter);
                }


                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        tvFreeShopWindow.setText(shopAdapter.getItem(position).name);
                        shopWindow.dismiss();
                        Log.e(TAG, "position : " + position);
                        shop = shopAdapter.getItem(position);
                        // Clears the selected flag on every shop and sets it on the tapped one;
                        // with three shops and position 1, the flags become 0, 1, 0.
                        for (int i = 0; i < shopAdapter.getCount(); i++) {
                            shopAdapter.getItem(i).selected = 0;
                            if (i == position) {
                                shopAdapter.getItem(i).selected = 1;
                            }
                        }
                        shopAdapter.notifyDataSetChanged();

                    }
                });

                break;

            case R.id.tv_freeDateWindow:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds year-month-day without zero padding; picking day 7 of the third
                        // month gives monthOfYear 2 and the text year-3-7.
                        final String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        new TimePickerDialog(FreeMakeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The listener gets hourOfDay in the range 0 to 23 and nothing is
                                // padded, so 9:05 in the evening is written as 21:5.
                                tvFreeDateWindow.setText(date + " " + hourOfDay + ":" + minute);
                            }
                        }, hour, minute, false).show();
                    }
                }, year, month, day).show();
                break;

        }


    }


}
