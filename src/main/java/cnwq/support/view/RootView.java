/*
 * A BaseView built from an activity layout id, with an empty onViewCreated and a raw data type.
 */
package cnwq.support.view;

import android.app.Activity;
import android.view.View;

/**
 * description：无额外初始化的BaseView
 */
public class RootView extends BaseView {

    public RootView(Activity context, int id) {
        super(context, id);
    }

    @Override
    public void onViewCreated(View rootView) {

    }
}
