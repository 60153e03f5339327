/*
 * Inflates a header layout for a charity page, shows the person count and money amount with their
 * unit suffixes, and loads one of two images into the title image. Both constructors cast the
 * context to MiduActivity, so the view can only be created inside that activity. init must run
 * before setData or setHeight, which use the views it finds.
 */
package cc.md.peregrine.indexHome.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.App.MiduActivity;
import cc.md.bean.CharitableBean;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiImage;

/**
 * Description 公益主页
 */
public class CharitableTop extends LinearLayout {

    private TextView tv_count;
    public ImageView iv_title;
    private TextView tv_price;
    private TextView tv_submit;
    private MiduActivity activity;
    private LinearLayout ll_super;

    public CharitableTop(Context context) {
        super(context);
        activity = (MiduActivity) context;
        init();
    }

    public CharitableTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MiduActivity) context;
        init();
    }

    private void init(){
        View view = View.inflate(activity, R.layout.layout_charitable_top,this);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        ll_super = (LinearLayout) view.findViewById(R.id.ll_super);
        // The submit button only shows a short toast and does nothing else.
        tv_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * When b is true the submit button shows and the bean's image is loaded; when it is false the
     * button is hidden and imageDetail is loaded instead.
     */
    public void setData(CharitableBean bean , boolean b) {
        tv_count.setText(bean.persons+"人");
        tv_price.setText(bean.money+"元");

        if (b == true){
            tv_submit.setVisibility(View.VISIBLE);
            HuiImage.getInstance().from(activity, "http://img.example/f/d/"+bean.image).loader(iv_title);
        }else {
            tv_submit.setVisibility(View.GONE);
            HuiImage.getInstance().from(activity, "http://img.example/f/d/"+bean.imageDetail).loader(iv_title);
        }
    }

    /**
     * Edits the existing layout params in place, so iv_title must already have params from the
     * inflated layout.
     */
    public void setHeight(int h) {
        iv_title.getLayoutParams().height = h;
    }
}
