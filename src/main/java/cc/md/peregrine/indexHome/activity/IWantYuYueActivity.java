/*
 * Lets the user book either a department visit at an institution or a home service, showing one of
 * two form sections according to the type the opener passes. Choices such as department, address,
 * contact name and phone are filled in on other screens. They come back through the private
 * preferences file "yuyue", which onResume reads into fields and views each time this screen
 * returns, and onDestroy clears that file. The submit button checks the visible section's fields
 * in order and posts them to one of two booking endpoints, closing the screen when the reply code
 * is 1.
 */
package cc.md.peregrine.indexHome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import cnwq.app.launcher.IntentValue;
import cnwq.http.Parameter;
import cnwq.support.widget.DatePickerView;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.Map;

/**
 * 我要预约
 */
public class IWantYuYueActivity extends MiduActivity {
    public TextView tv_ks_1;// 科室
    private TextView tv_ks_2,// 时间
            tv_ks_3,// 姓名
            tv_ks_4;// 手机号码"
    private TextView tv_fw_1, tv_fw_2, tv_fw_3, tv_fw_4;// 时间  服务地址 姓名 手机号码
    private ImageView iv_user;
    private TextView tv_name,
            tv_sex,
            tv_age;
    private Button btn_submit;
    private RelativeLayout rl_ks_1,
            rl_ks_2,
            rl_ks_3,
            rl_ks_4,
            rl_fw_1,
            rl_fw_2,
            rl_fw_3,
            rl_fw_4;

    private LinearLayout ll_fuwu,
            ll_keshi;

    private int orgType;// 1 显示科室预约, 2 显示服务预约
    private long id;// 机构或服务的id
    /**
     * service_id holds the department id read from "keshi_id". name and phone belong to the
     * department form, while fw_name, fw_phone and addr_id belong to the service form; all of them
     * are reloaded from preferences in onResume.
     */
    private String service_id, phone, name, addr_id, fw_phone, fw_name;

    /**
     * Set only in onResume and used again in onDestroy.
     */
    private SharedPreferences sp;

    @Override
    public void onInit() {
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.layout_yu_yue_top);
        showToolbar("我要预约");

        iv_user = (ImageView) findViewById(R.id.iv_user);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);

        tv_ks_1 = (TextView) findViewById(R.id.tv_ks_1);// 选择科室/护理院地址
        tv_ks_2 = (TextView) findViewById(R.id.tv_ks_2);// 选择时间
        tv_ks_3 = (TextView) findViewById(R.id.tv_ks_3);// 联系人
        tv_ks_4 = (TextView) findViewById(R.id.tv_ks_4);// 联系电话

        tv_fw_1 = (TextView) findViewById(R.id.tv_fw_1);// 选择服务时间
        tv_fw_2 = (TextView) findViewById(R.id.tv_fw_2);// 选择服务地址

        tv_fw_3 = (TextView) findViewById(R.id.tv_fw_3);// 联系人姓名
        tv_fw_4 = (TextView) findViewById(R.id.tv_fw_4);// 联系人电话

        btn_submit = (Button) findViewById(R.id.btn_submit);// 提交

        rl_ks_1 = (RelativeLayout) findViewById(R.id.rl_ks_1);
        rl_ks_2 = (RelativeLayout) findViewById(R.id.rl_ks_2);
        rl_ks_3 = (RelativeLayout) findViewById(R.id.rl_ks_3);
        rl_ks_4 = (RelativeLayout) findViewById(R.id.rl_ks_4);

        rl_fw_1 = (RelativeLayout) findViewById(R.id.rl_fw_1);
        rl_fw_2 = (RelativeLayout) findViewById(R.id.rl_fw_2);
        rl_fw_3 = (RelativeLayout) findViewById(R.id.rl_fw_3);
        rl_fw_4 = (RelativeLayout) findViewById(R.id.rl_fw_4);
        ll_fuwu = (LinearLayout) findView(R.id.ll_fuwu);
        ll_keshi = (LinearLayout) findView(R.id.ll_keshi);

        // The user header is filled only when a user is loaded; otherwise those views keep their
        // layout text.
        if (getUser_2() != null) {
            HuiImage.getInstance().from(This, "http://images.example/f/d/" + getUser_2().img).loaderCircle(iv_user);
            tv_name.setText(getUser_2().name);
            tv_sex.setText(getUser_2().getGenderStr());
            tv_age.setText(getUser_2().age + "岁");
        }

        // The opener hands over the type and the id of the institution or service.
        Object[] value = IntentValue.get(getClass().getName());
        // value[0] must be a boxed Integer and value[1] a boxed Long, or these casts throw
        // ClassCastException.
        orgType = (int) value[0];
        id = (long) value[1];
        // Only types 1 and 2 switch the sections; any other value leaves both at their layout
        // visibility, while submit treats every type other than 1 as a service booking.
        if (orgType == 1) {
            ll_keshi.setVisibility(View.VISIBLE);
            ll_fuwu.setVisibility(View.GONE);
        } else if (orgType == 2) {
            ll_keshi.setVisibility(View.GONE);
            ll_fuwu.setVisibility(View.VISIBLE);
        }

        onListener();
    }

    private void onListener() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orgType == 1) {
                    // The first empty field shows its prompt and stops the submit. The time is
                    // read from the TextView the date picker writes into, not from a field.
                    if (TextUtils.isEmpty(service_id)) {
                        showText("请选择科室");
                        return;
                    } else if (TextUtils.isEmpty(tv_ks_2.getText().toString())) {
                        showText("请选择时间");
                        return;
                    } else if (TextUtils.isEmpty(name)) {
                        showText("请填写名字");
                        return;
                    } else if (TextUtils.isEmpty(phone)) {
                        showText("请填写手机号");
                        return;
                    }
                    Map<String, String> param = new Parameter();
                    // The department id goes as "departments", and org_id carries the institution's id.
                    param.put("departments", service_id + "");// 科室id
                    param.put("org_id", id + "");// 机构id
                    param.put("mobile", phone);// 手机号
                    param.put("time", tv_ks_2.getText().toString());// 预约时间
                    param.put("name", name);// 联系人姓名
                    httpPost("yqMine/suborgbooking", param, new HttpCallback() {
                        @Override
                        public void onResponse(RespEntity respEntity) {
                            // Only code 1 counts as success; any other code leaves the screen open
                            // and nothing is shown from here.
                            if (respEntity.getCode() == 1) {
                                showText("预约成功");
                                finish();
                            }
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(addr_id)) {
                        showText("请选择服务地点");
                        return;
                    } else if (TextUtils.isEmpty(tv_fw_1.getText().toString())) {
                        showText("请选择时间");
                        return;
                    } else if (TextUtils.isEmpty(fw_name)) {
                        showText("请填写名字");
                        return;
                    } else if (TextUtils.isEmpty(fw_phone)) {
                        showText("请填写手机号");
                        return;
                    }
                    Map<String, String> param = new Parameter();
                    // This branch sends the service's id as service_id, and addr_id as the address.
                    param.put("service_id", id + "");// 服务id
                    param.put("addr", addr_id + "");// 服务的地点id
                    param.put("time", tv_fw_1.getText().toString());// 预约时间
                    param.put("name", fw_name);// 联系人
                    param.put("mobile", fw_phone);// 联系人手机号
                    httpPost("yqMine/subservicebooking", param, new HttpCallback() {
                        @Override
                        public void onResponse(RespEntity respEntity) {
                            if (respEntity.getCode() == 1) {
                                showText("预约成功");
                                finish();
                            }
                        }
                    });
                }
            }
        });
        rl_ks_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same picker screen serves the department row here and the address row below,
                // told apart by orgType. Its choice comes back through the preferences read in
                // onResume.
                IntentValue.put(OrgDepartmentsActivity.class.getName(), orgType);
                startAction(OrgDepartmentsActivity.class);
            }
        });
        rl_ks_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is handed the TextView, and submit later reads that view's text as
                // the booking time.
                new DatePickerView(IWantYuYueActivity.this, tv_ks_2).show();
            }
        });
        rl_ks_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments give the title, the hint, the preference key to write ("name"), a
                // type flag, orgType and the starting text. An empty field starts from the user's
                // own name when a user is loaded.
                IntentValue.put(InputActivity.class.getName(), "联系人", "请输入姓名", "name", 1, orgType, TextUtils.isEmpty(tv_ks_3.getText().toString()) ? (getUser_2() == null ? "" : getUser_2().name) : tv_ks_3.getText().toString());
                startAction(InputActivity.class);
            }
        });
        rl_ks_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the name row, an empty phone field starts empty rather than from the
                // user's data; the key "phone" matches what onResume reads back.
                IntentValue.put(InputActivity.class.getName(), "联系电话", "请输入电话号", "phone", 2, orgType, TextUtils.isEmpty(tv_ks_4.getText().toString()) ? "" : tv_ks_4.getText().toString());
                startAction(InputActivity.class);
            }
        });
        rl_fw_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerView(IWantYuYueActivity.this, tv_fw_1).show();
            }
        });
        rl_fw_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentValue.put(OrgDepartmentsActivity.class.getName(), orgType);
                startAction(OrgDepartmentsActivity.class);
            }
        });
        rl_fw_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This works like the department contact row, but the result is stored under
                // "fw_name" for the service form.
                IntentValue.put(InputActivity.class.getName(), "联系人", "请输入姓名", "fw_name", 1, orgType, TextUtils.isEmpty(tv_fw_3.getText().toString()) ? (getUser_2() == null ? "" : getUser_2().name) : tv_fw_3.getText().toString());
                startAction(InputActivity.class);
            }
        });
        rl_fw_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentValue.put(InputActivity.class.getName(), "联系电话", "请输入电话号", "fw_phone", 2, orgType, TextUtils.isEmpty(tv_fw_4.getText().toString()) ? "" : tv_fw_4.getText().toString());
                startAction(InputActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return, so values saved by the picker and input screens replace what
        // is shown. The two time views are not touched here and keep their picked dates.
        sp = getSharedPreferences("yuyue", Context.MODE_PRIVATE);
        service_id = sp.getString("keshi_id", "");
        phone = sp.getString("phone", "");
        name = sp.getString("name", "");
        tv_ks_1.setText(sp.getString("keshi", ""));
        tv_ks_3.setText(name);
        tv_ks_4.setText(phone);

        tv_fw_2.setText(sp.getString("addr", ""));
        fw_phone = sp.getString("fw_phone", "");
        fw_name = sp.getString("fw_name", "");
        addr_id = sp.getString("addr_id", "");

        tv_fw_3.setText(fw_name);
        tv_fw_4.setText(fw_phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the whole "yuyue" file on destroy means the next booking starts blank. This
        // relies on onResume having set sp, and commit writes synchronously.
        sp.edit().clear().commit();
    }

}
