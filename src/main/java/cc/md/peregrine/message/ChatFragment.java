/*
 * Wraps the chat view from EaseChatFragment in a vertical layout with the app toolbar on top.
 */
package cc.md.peregrine.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.easeui.ui.EaseChatFragment;

import cc.md.peregrine.R;
import cnwq.support.view.ToolBar;

/**
 * The chat of ChatModuleActivity under a toolbar titled by the "titleBar" argument; back closes
 * the screen.
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Inflated and attached first so the toolbar sits above the chat.
        inflater.inflate(R.layout.layout_toolbar, root, true);
        // Zero height with weight 1 makes the chat fill whatever height the toolbar leaves.
        root.addView(super.onCreateView(inflater, root, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Without a "titleBar" argument, getString gives null as the title.
        new ToolBar(root, getArguments().getString("titleBar")).setToolBarListener(new ToolBar.OnToolBarListener() {
            @Override
            public void onBack() {
                // finish closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onFoward() {
            }
        });
        return root;
    }
}
