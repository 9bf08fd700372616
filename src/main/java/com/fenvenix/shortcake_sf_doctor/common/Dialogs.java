/*
 * Static helpers for user feedback: toasts, an error dialog, a finish-on-click listener and a
 * builder for simple alerts. The error dialog cannot be cancelled, so the user has to pick one of
 * its two buttons: one gives the message to SubmitReportClickListener, and the other dismisses the
 * dialog and logs out through LogoutClickListener.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;

public class Dialogs {

    public static void showErrorDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setCancelable(false);
        builder.setTitle(R.string.app_error);
        // The dialog shows fixed resource text, and message reaches only the report button.
        builder.setMessage(R.string.app_error_message);
        builder.setPositiveButton(R.string.submit_report, new SubmitReportClickListener(message, context));
        builder.setNegativeButton(R.string.sure, new LogoutClickListener(context));
        builder.show();
    }

    public static View.OnClickListener createFinishListener(Activity activity) {
        return new FinishClickListener(activity);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToast(Context context, int strResourceId) {
        Toast.makeText(context, strResourceId, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToast(Context context, String message, int time) {
      Toast.makeText(context, message, time).show();
  }

    public static AlertDialog.Builder createAlertBuilder(Context context, String title, String message, String... buttons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only buttons[0] is used: no labels throws ArrayIndexOutOfBoundsException, and extra
        // labels are ignored.
        builder.setPositiveButton(buttons[0], new DismissClickListener());
        return builder;
    }


}
