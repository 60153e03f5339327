/*
 * A search bar header that inflates a layout, registers itself as the click listener for four
 * children and routes each click by view id. Three of the targets start or end activities
 * directly. The message icon starts the cart when a user is logged in and the login screen
 * otherwise. onClick casts the context, so it must be an Activity, and a MiduActivity for the
 * message icon.
 */
package cc.md.peregrine.indexHome.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.App.MiduActivity;
import cc.md.bean.User;
import cc.md.peregrine.R;
import cc.md.peregrine.cart.CartActivity;
import cc.md.peregrine.login.LoginModuleActivity;
import cc.md.peregrine.search.SearchModuleActivity;
import cc.md.peregrine.search.VoiceActivity;

import cnwq.app.launcher.IntentValue;

/**
 * Description 顶部搜索栏
 */
public class QRToolBar extends LinearLayout implements View.OnClickListener {

    private ImageView qr_code;
    private AutoCompleteTextView et_search;
    private ImageView iv_voice,iv_message;
    private TextView tv_car_dian;
    private Context context;
    private LinearLayout ll_title;

    /**
     * Both shorter constructors chain down to the three-argument one, so init runs once per
     * instance.
     */
    public QRToolBar(Context context) {
        this(context, null);
    }

    public QRToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_search, this);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        qr_code = (ImageView) view.findViewById(R.id.qr_code);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
        iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        tv_car_dian = (TextView) view.findViewById(R.id.tv_car_dian);
        qr_code.setOnClickListener(this);
        et_search.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_message.setOnClickListener(this);
    }

    /**
     * b is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setDianVisibility(int b){
         tv_car_dian.setVisibility(b);
    }

    @Override
    public void onClick(View v) {
        // Clicking qr_code finishes the hosting activity.
        if (v.getId() == R.id.qr_code) {
            ((Activity)context).finish();
        } else if (v.getId() == R.id.et_search) {
            // Stores the value under the search activity's class name before starting it, so the
            // value is in place when that activity starts.
            IntentValue.put(SearchModuleActivity.class.getName(), "只搜商品");
            Intent intent = new Intent(context, SearchModuleActivity.class);
            context.startActivity(intent);

        } else if (v.getId() == R.id.iv_voice){
            Intent intent = new Intent(context, VoiceActivity.class);
            context.startActivity(intent);
        }else if (v.getId() == R.id.iv_message){
            // A null user from getUser_2 sends the click to LoginModuleActivity instead of
            // CartActivity.
            User user = ((MiduActivity) context).getUser_2();
            if (user != null) {
                context.startActivity(new Intent(context, CartActivity.class));
            } else {
                ((MiduActivity)context).startAction(LoginModuleActivity.class);
            }
        }
    }

    /**
     * resource is a drawable or color resource id, applied to the title container's background.
     */
    public void bgColorChang(int resource){
        ll_title.setBackgroundResource(resource);
    }
}
