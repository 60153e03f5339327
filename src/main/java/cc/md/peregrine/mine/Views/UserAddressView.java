/*
 * Shows a bound Address as name, phone and one concatenated address line, with an optional arrow
 * indicator. Both updateAddrView overloads read getData and do nothing when it is null. The
 * delivery-type overload also picks the prefix for the name line. The fields come from
 * onViewCreated, which must run first.
 */
package cc.md.peregrine.mine.Views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cc.md.base.view.HyingView;
import cc.md.bean.Address;
import cc.md.peregrine.R;

public class UserAddressView extends HyingView<Address> {

    TextView tvName;
    TextView tvPhone;
    TextView tvAddress;
    TextView arrowsView;

    public UserAddressView(Activity context, int id) {
        super(context, id);
    }

    @Override
    public void onViewCreated(View rootView) {
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        // The arrow indicator is the view with id textView. showArrows only toggles its
        // visibility.
        arrowsView = (TextView) rootView.findViewById(R.id.textView);

    }

    /**
     * Does nothing when no address is set, so the previous text stays. Null address parts are
     * skipped, as in the delivery-type overload.
     */
    public void updateAddrView() {
        Address address = getData();
        if (address != null) {
            Address bean = getData();
            tvName.setText(String.format("收货人:  %s", bean.name));
            tvPhone.setText(bean.mobile);
            // The parts are joined with no separator: province "A", city null, area "C" and addr
            // "D" give "ACD".
            tvAddress.setText(new StringBuilder().append(bean.province == null ? "" : bean.province)
                    .append(bean.city == null ? "" : bean.city).append(bean.area == null ? "" : bean.area)
                    .append(bean.addr == null ? "" : bean.addr));
        }
    }

    /**
     * delivery_type 1 labels the name as the recipient. Any other value, 0 or negative included,
     * labels it as store information.
     */
    public void updateAddrView(int delivery_type) {
        Address address = getData();
        if (address != null) {
            Address bean = getData();
            if (delivery_type == 1) {
                tvName.setText(String.format("收货人 : %s", bean.name));
            } else {
                tvName.setText(String.format("店铺信息 :  %s", bean.name));
            }

            // The same null-skipping concatenation as the no-argument overload. Here it is built
            // with += on a String, and no separators are added.
            String addr = "";
            if (bean.province != null) {
                addr += bean.province;
            }
            if (bean.city != null) {
                addr += bean.city;
            }
            if (bean.area != null) {
                addr += bean.area;
            }
            if (bean.addr != null) {
                addr += bean.addr;
            }
            tvAddress.setText(addr);
            tvPhone.setText(bean.mobile);
        }
    }

    public void showArrows(boolean isShow) {
        // false uses GONE, so the arrow takes up no layout space.
        arrowsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
