/*
 * Shows and hides one shared loading dialog held in a static field, and builds plain dialogs from
 * a layout. showDialog does nothing while a loading dialog is held, so repeated calls do not
 * stack. dismissDialog clears the field, so the next showDialog builds a new dialog bound to the
 * context passed in then.
 */
package com.briterel.xinjk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.briterel.xinjk.R;

public class DialogUtil {
    private static DialogUtil dialogUtil;
    private static Dialog loadingDialog;

    public synchronized static DialogUtil getInstance() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }
        return dialogUtil;
    }

    /**
     * The held dialog keeps the context of the call that built it until it is dismissed or
     * cancelled; a later call with another context reuses it.
     */
    public static void showDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.loading_dialog);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            // A dialog cancelled with the back key is gone too, so the next call builds a new one.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
            loadingDialog.getWindow().setContentView(R.layout.mydialog_progressbar);
            loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

            loadingDialog.show();
        }
    }

    /**
     * The context argument is unused, and with no dialog held this does nothing.
     */
    public static void dismissDialog(Context context) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returns the dialog unshown; it ignores the back key, so it closes only when code calls
     * dismiss on it.
     */
    public static Dialog createDesignDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCancelable(false);

        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return dialog;
    }
}
