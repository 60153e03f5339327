/*
 * Static helpers shared across the framework: one Gson instance, short toasts, debug and error
 * logging under one tag, a two-button alert whose callbacks run on press, and a progress dialog
 * that is built but not shown. Nothing here holds per-screen state; each method takes the context
 * it needs from its caller.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.DialogCallback;

/**
 * Shared Gson, toasts, logs and the common dialogs of the framework.
 */
public class HuiComments {

    private static final String TAG = "HuiComments";

    /**
     * One Gson for the whole app. It is public and not final, so every caller sees a replacement.
     */
    public static Gson gson = new Gson();

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs at error level with the stack trace. String.valueOf turns a missing message into the
     * text "null" instead of passing null as the log message.
     */
    public static void showError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void showLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * With no cancel callback, the cancel button only closes the dialog.
     */
    public static void showAlertDialog(Context context, String title, String msg, String ok,
                                       String cancel, DialogCallback onOk) {
        showAlertDialog(context, title, msg, ok, cancel, onOk, null);
    }

    /**
     * A null title shows the message alone; each callback runs when its button is pressed.
     */
    public static void showAlertDialog(Context context, String title, String msg, String ok,
                                       String cancel, final DialogCallback onOk,
                                       final DialogCallback onCancel) {
        // The dialog closes itself after either button's listener runs. The listeners only add the
        // callbacks, and a null callback leaves just the close.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) onOk.callback();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onCancel != null) onCancel.callback();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        builder.show();
    }

    /**
     * The activity's loading dialog; HttpCallback shows it while requests run and casts it back.
     */
    public static Dialog progressDialogCreate(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Not cancelable, so Back or a touch outside cannot close it; only code that calls dismiss
        // can. The dialog is returned without being shown.
        dialog.setCancelable(false);
        return dialog;
    }
}
