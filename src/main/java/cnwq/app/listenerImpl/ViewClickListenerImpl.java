/*
 * A do-nothing click listener that subclasses can override.
 */
package cnwq.app.listenerImpl;

import android.view.View;

/**
 * description：简单的支持类
 */
public class ViewClickListenerImpl implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }
}
