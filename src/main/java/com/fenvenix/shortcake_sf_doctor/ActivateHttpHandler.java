/*
 * Handles the reply to the activation request sent from RegisterActivity. Either outcome first
 * dismisses the activity's progress dialog. A success with handler index 1 closes the screen and
 * shows a toast, and a failure shows the error text as a long toast.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.content.Context;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

class ActivateHttpHandler extends HttpHandler {
    final RegisterActivity activity;

    ActivateHttpHandler(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String response, int handlerIndex) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Only index 1 acts, so a success with any other index only dismisses the dialog.
        switch (handlerIndex) {
            case 1:
                // 显示用户激活成功的提示窗口
                activity.finish();
                // The toast is built on the activity after finish and still shows.
                Toast.makeText(activity,
                        "激活成功", Toast.LENGTH_LONG).show();

                break;
        }
    }

    @Override
    protected void onFailure(String errorMessage, int handlerIndex) {
        super.onFailure(errorMessage, handlerIndex);

        // 显示错误内容
        Toast.makeText(activity, errorMessage,
                Toast.LENGTH_LONG).show();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

    }
}
