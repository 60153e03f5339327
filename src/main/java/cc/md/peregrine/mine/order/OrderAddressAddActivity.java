/*
 * Form for creating a new address or editing an existing one. onInstance binds the fields. If
 * IntentValue holds an Address under this class's name, it pre-fills the form and sets the edit
 * title; otherwise a fresh Address is used. The region picker (AreaInfoActivity, request code 110)
 * writes province, city and area into addressBean, while name, phone and street text are read from
 * the fields at save time. saveAddress checks the inputs in a fixed order, posts to addr/newaddr,
 * and uses addressBean.id > 0 to tell an edit from a creation, both for the request's id and for
 * the success handling.
 */
package cc.md.peregrine.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.base.http.FastRequest;
import cc.md.bean.Address;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.window.AppDialog;

import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建地址
 */
public class OrderAddressAddActivity extends MiduActivity {

    EditText et_username, et_phone, et_content;

    TextView et_city;

    /**
     * Holds the region chosen in the picker and, in edit mode, the id of the address being
     * changed.
     */
    private Address addressBean = new Address();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_addressadd);

        et_username = (EditText) findView(R.id.et_username);
        et_phone = (EditText) findView(R.id.et_phone);
        et_content = (EditText) findView(R.id.et_content);

        et_city = (TextView) findView(R.id.et_city);

        // The list adapter's edit button stores the Address under this key. When nothing is
        // stored, the screen stays in add mode.
        Object[] values = IntentValue.get(OrderAddressAddActivity.class.getName());
        if (values != null) {
            addressBean = (Address) values[0];
            et_username.setText(addressBean.name);
            et_phone.setText(addressBean.mobile);
            et_content.setText(addressBean.addr);
            // Only the region is shown here; the street part goes into et_content.
            et_city.setText(String.format("%1$s - %2$s - %3$s", addressBean.province == null ? "" : addressBean.province,
                    addressBean.city == null ? "" : addressBean.city, addressBean.area == null ? "" : addressBean.area));
        }

        showToolbar(values == null ? "添加地址" : "修改地址");

        findViewById(R.id.btn_createAddr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        //选择地址
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 110 must match the requestCode checked in onActivityResult.
                getLauncher().startActionForResult(110, AreaInfoActivity.class);
            }
        });

    }

    /**
     * 匹配手机号码
     */
    private boolean isMobileNO(String mobiles) {

        // matches() needs the whole string to fit: a leading 1, one allowed second character, then
        // exactly nine digits, so "13812345678" passes and "1381234567" (10 characters) fails.
        Pattern p = Pattern.compile("1[3|4|5|6|7|8|9|][0-9]{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110) {
            // The pick is read from the launcher, not from the Intent, and resultCode is not
            // checked; a null result leaves the form as it was.
            Address result = (Address) getLauncher().getBackResult(OrderAddressAddActivity.class);
            if (result != null) {

                StringBuilder builder = new StringBuilder();

                // The separator is "-" without spaces, unlike the " - " used when pre-filling.
                builder.append(result.province).append("-").append(result.city).append("-").append(result.area);

                et_city.setText(builder);

                addressBean.province = result.province;
                addressBean.city = result.city;
                addressBean.area = result.area;
            }
        }
    }

    /**
     * 保存地址
     */
    public void saveAddress() {
        final String name = et_username.getText().toString().trim();
        final String phone = et_phone.getText().toString().trim();
        // This text is only checked for emptiness; the values sent come from addressBean's
        // province, city and area fields.
        final String shengshi = et_city.getText().toString().trim();
        final String address = et_content.getText().toString().trim();

        // The first failing check shows its message and nothing is posted; the phone format is
        // checked only after the phone is known to be non-empty.
        if (TextUtils.isEmpty(name)) {
            showText("名字不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            showText("联系方式不能为空");
        } else if (!isMobileNO(phone)) {
            showText("请输入正确的手机号");
        } else if (TextUtils.isEmpty(shengshi)) {
            showText("省市区不能为空");
        } else if (TextUtils.isEmpty(address)) {
            showText("地址不能为空");
        } else {
            httpPost("addr/newaddr", getParameter(addressBean, name, phone, address), new FastRequest<ArrayList<Address>>() {
                @Override
                public void onResponse(RespEntity<ArrayList<Address>> respEntity) {

                    // For an edit, a toast is shown and the screen closes at once. For a new
                    // address, a dialog is shown and the screen closes when it is confirmed.
                    if (addressBean.id > 0) {
                        showText("修改地址成功");
                        finish();
                    } else {
                        AppDialog dialog = new AppDialog(OrderAddressAddActivity.this);
                        dialog.showDialog("新建地址成功", new AppDialog.OnDialogCallback() {
                            @Override
                            public void callback(View v, AppDialog appDialog) {
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void handlerFailed(CodeException e) {
                    // This override shows the server's message as a toast.
                    Toast.makeText(OrderAddressAddActivity.this, e.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private Parameter getParameter(Address bean, String name, String phone, String addr) {
        Parameter map = new Parameter();
        map.put("name", name);
        map.put("mobile", phone);
        map.put("addr", addr);
        map.put("province", bean.province);
        map.put("city", bean.city);
        map.put("area", bean.area);
        // Status is always sent as 0, so saving never makes an address the default; that is done
        // from the list through addr/defaultaddr.
        map.put("status", 0L);
        // The id is included only for an existing address; a new address is posted without one.
        if (bean.id > 0) {
            map.put("id", bean.id);
        }
        return map;
    }
}
