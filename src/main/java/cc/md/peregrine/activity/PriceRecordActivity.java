/*
 * Shows an amount-record screen with four radio buttons, each selecting a fragment shown in one
 * container. Checking a button calls replaceFragment with the button's id as key. Fragments are
 * created once per key and reused from fragmentMap on later checks.
 */
package cc.md.peregrine.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;
import cc.md.peregrine.fragment.PriceRecordFragment;

public class PriceRecordActivity extends MiduActivity {

    private RadioButton radioButton1, radioButton2;
    private RadioButton radioButton3, radioButton4;
    private RadioGroup radioGroup;
    private final ArrayMap<String, Fragment> fragmentMap = new ArrayMap<>();

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_pricerecord);
        showToolbar("金额记录");
        radioButton1 = (RadioButton) findView(R.id.checkbox1);
        radioButton2 = (RadioButton) findView(R.id.checkbox2);
        radioButton3 = (RadioButton) findView(R.id.checkbox3);
        radioButton4 = (RadioButton) findView(R.id.checkbox4);
        radioGroup = (RadioGroup) findView(R.id.radioGroup);
        // The first state set matches any unchecked button (the negated attribute) and maps to
        // black, while a checked button gets the toolbar colour. States are tried in order and the
        // first match wins.
        ColorStateList cs = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}
                , new int[]{Color.BLACK, getResources().getColor(R.color.primary_tool_bar)});//未选中为黑色，选中为主题色
        radioButton1.setTextColor(cs);
        radioButton2.setTextColor(cs);
        radioButton3.setTextColor(cs);
        radioButton4.setTextColor(cs);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No fragment is shown until a button becomes checked. The view id, turned into a
                // string, is the cache key, so the same id always returns the same fragment.
                replaceFragment(checkedId + "");

            }
        });
    }

    private void replaceFragment(String key) {
        Fragment f = fragmentMap.get(key);
        if (f == null) {
            try {
                // Each new key gets a PriceRecordFragment created by reflection with no arguments,
                // so each button holds its own instance of the same class.
                f = (Fragment) PriceRecordFragment.class.newInstance();
                fragmentMap.put(key, f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tab switches are not added to the back stack, so Back leaves the screen.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.viewPager, f)
                .commit();
    }
}
