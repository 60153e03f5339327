/*
 * Wraps AlertDialog in two ways: a dialog filled from a custom layout with an OK button, a cancel
 * button and a message view, and helper methods that build and show separate stock dialogs. Only
 * showDIYDialog supplies a layout; the public constructor passes 0, which leaves the custom view
 * and its fields unset. Custom-layout clicks run through one listener that dismisses first and
 * then calls dialogCallback on OK. The show helpers take positiveText and cancelText from this
 * instance, and showSingleItemDialog reports taps through whichItemListener, so setters must be
 * called before the show call.
 */
package cnwq.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import midu.com.applibrary.R;

public class AppDialog extends AlertDialog {

    private Button btnPositive;
    private Button btnCancel;
    private TextView tvMessage;
    private View contentView;

    private String cancelText = "取消";
    private String positiveText = "确定";

    /**
     * Reached with a nonzero layout only through showDIYDialog.
     */
    private AppDialog(Context context, int viewRes) {
        super(context, R.style._AppCompatDialogStyle);
        initDialog(context, viewRes);
    }

    public AppDialog(Context context) {
        this(context, 0);
    }

    private void initDialog(Context contex, int viewRes) {
        // With viewRes 0 nothing is inflated, and contentView, tvMessage and both buttons stay
        // null.
        if (viewRes == 0)
            return;
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(contex).inflate(viewRes, null);
        setView(contentView);
        // The inflated layout is expected to use the ids dialog_tv_msg, dialog_btn_ok and
        // dialog_btn_cancel.
        tvMessage = (TextView) contentView.findViewById(R.id.dialog_tv_msg);
        btnPositive = (Button) contentView.findViewById(R.id.dialog_btn_ok);
        btnCancel = (Button) contentView.findViewById(R.id.dialog_btn_cancel);

        // If either button is missing, neither gets the shared listener.
        if (btnPositive == null || btnCancel == null) {
            return;
        }

        btnPositive.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }

    public String getPositiveText() {
        return positiveText;
    }

    /**
     * Writes straight to the custom OK button, so it needs a dialog inflated from a layout that
     * has one.
     */
    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        this.btnPositive.setText(positiveText);
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        this.btnCancel.setText(cancelText);
    }

    public View getContentView() {
        return contentView;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    /**
     * Needs tvMessage, which exists only when the layout has dialog_tv_msg.
     */
    public void setMessage(String msg) {
        this.tvMessage.setText(msg);
    }

    /**
     * Builds and shows a separate stock dialog rather than this one; OK passes a null view and
     * this instance to the callback.
     */
    public void showDialog(String msg, final OnDialogCallback callback) {
        AlertDialog.Builder builder = new Builder(getContext());
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.callback(null, AppDialog.this);
                        }
                    }
                });
        // A null listener makes the cancel button only close the stock dialog.
        builder.setNegativeButton(cancelText, null);
        builder.show();
    }

    private TextView getCustomTitle(CharSequence titile) {
        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextSize(18);
        tvTitle.setPadding(25, 15, 15, 15);
        tvTitle.setText(titile);
        return tvTitle;
    }

    /**
     * Shows the list in a separate stock dialog; the tapped index goes to the listener set through
     * setOnItemClickListener.
     */
    public <T> AppDialog showSingleItemDialog(CharSequence title, List<T> list) {
        AlertDialog.Builder builder = new Builder(getContext());
        builder.setCustomTitle(getCustomTitle(title));
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(getContext(),
                android.R.layout.simple_list_item_1, list);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (whichItemListener != null) {
                    whichItemListener.onItemClick(which, dialog);
                }
            }
        });
        builder.show();
        return this;
    }

    public AppDialog showItemsDialog(CharSequence title, CharSequence[] items,
                                     OnClickListener clickListener) {
        AlertDialog.Builder builder = new Builder(getContext());
        builder.setCustomTitle(getCustomTitle(title));
        builder.setItems(items, clickListener);
        builder.show();
        return this;
    }

    /**
     * The multi-choice listener does nothing with each toggle; only the positive button hands
     * control to clickListener.
     */
    @SuppressLint("NewApi")
    public AppDialog showMultiChoiceDialog(CharSequence title,
                                           CharSequence[] items, boolean[] checItems, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new Builder(getContext());
        builder.setCustomTitle(getCustomTitle(title));
        builder.setMultiChoiceItems(items, checItems,
                new OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                    }
                });
        builder.setNegativeButton(cancelText, null);
        builder.setPositiveButton(positiveText, clickListener);
        builder.create().show();
        return this;
    }


    /**
     * Both buttons dismiss first, so dialogCallback runs after the dialog has begun closing.
     */
    final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dialog_btn_ok) {
                dismiss();
                if (dialogCallback != null) {
                    dialogCallback.callback(v, AppDialog.this);
                }
            } else if (id == R.id.dialog_btn_cancel) {
                dismiss();
            }
        }
    };

    public static interface OnDialogCallback {
        void callback(View view, AppDialog diag);
    }

    private OnDialogCallback dialogCallback;

    private OnWhichItemListener whichItemListener;

    /**
     * 系统默认列表监听
     */
    public void setOnItemClickListener(OnWhichItemListener listener) {
        whichItemListener = listener;
    }


    public void setOnDialogCallback(OnDialogCallback callback) {
        this.dialogCallback = callback;
    }

    /**
     * Inflates layoutId and shows the dialog at once, returning it so the caller can set text and
     * callbacks.
     */
    public static AppDialog showDIYDialog(Context context, int layoutId) {
        AppDialog dialog = new AppDialog(context, layoutId);
        dialog.show();
        return dialog;
    }

    public static interface OnWhichItemListener {
        void onItemClick(int position, DialogInterface dialog);
    }
}
