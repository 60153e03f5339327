/*
 * Base fragment that forwards placeholder and launcher calls to its host, which must be a
 * MiduActivity, and builds its toolbar inside its own view.
 */
package cc.md.base.App;

import com.l1512.frame.views.PtrClassicFrameLayout;

import cnwq.app.launcher.BaseFragment;
import cnwq.app.listener.LauncherListener;
import cnwq.support.view.ToolBar;
import cnwq.support.widget.PlaceholderView;

/**
 * Base of the app's fragments; reaches the hosting MiduActivity's helpers.
 */
public abstract class MiduFragment extends BaseFragment {

    public MiduActivity getMiduActivity() {
        // Any other host makes this cast throw ClassCastException; before the fragment is
        // attached, getActivity gives null.
        return (MiduActivity) getActivity();
    }

    public PlaceholderView getPlaceholderView(PtrClassicFrameLayout content) {
        return getMiduActivity().getPlaceholderView(content);
    }

    public ToolBar showToolBar(CharSequence title) {
        // Uses getView, so it works only after onCreateView has returned a view.
        return new ToolBar(getView(), title);
    }

    public LauncherListener getLauncher() {
        return getMiduActivity().getLauncher();
    }
}
