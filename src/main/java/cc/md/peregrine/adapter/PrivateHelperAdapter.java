/*
 * Shows User records as rows of R.layout.item_helper, each with a round avatar, name, age and
 * mobile number. The age label's background marks gender.
 */
package cc.md.peregrine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.bean.User;
import cc.md.peregrine.R;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

public class PrivateHelperAdapter extends HuiAdapter<User, PrivateHelperAdapter.Holder> {

    public PrivateHelperAdapter(Activity context, RecyclerView mRecyclerView) {
        super(context, mRecyclerView, R.layout.item_helper);
    }

    @Override
    public void getView(Holder h, int position) {
        User user = getDatas().get(position);
        // The avatar URL is the file prefix plus user.img, with img_user_def as the loading
        // placeholder.
        HuiImage.getInstance().from(getContext(), "http://files.example/f/d/" + user.img)
                .figLoading(R.drawable.img_user_def).loaderCircle(h.imgView);

        h.tvName.setText(user.name);
        // Appending an empty string turns age into a String before it is shown.
        h.tvAge.setText(user.age + "");
        h.tvPhone.setText(user.mobile);
        // gender 1 picks ic_sex_nan. Every other value, including 0 or any unknown code, picks
        // ic_sex_nv.
        h.tvAge.setBackgroundResource(user.gender == 1 ? R.drawable.ic_sex_nan : R.drawable.ic_sex_nv);
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView imgView;
        TextView tvName, tvAge, tvPhone;

        public Holder(View v) {
            super(v);
            imgView = (ImageView) v.findViewById(R.id.img_view);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvAge = (TextView) v.findViewById(R.id.tv_age);
            tvPhone = (TextView) v.findViewById(R.id.tv_phone);
        }
    }
}
