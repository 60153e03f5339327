/*
 * Ties the button's enabled state to whether a given EditText holds text, and keeps it in step
 * through a TextWatcher.
 */
package cnwq.support.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

/**
 * A button that is enabled only while the EditText it listens to holds text.
 */
public class ListenerButton extends Button {

    public ListenerButton(Context context) {
        super(context);
    }

    public ListenerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditText(EditText editText) {
        // Sets the state at once, since the watcher only fires on later changes.
        setEnabled(!TextUtils.isEmpty(editText.getText()));
        // Each call adds another watcher that is never removed, so after two calls either EditText
        // can change the state.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, spaces included, enables the button.
                setEnabled(s.length() > 0);
            }
        });
    }
}
