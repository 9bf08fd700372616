/*
 * Receives HTTP results for the user info screen. A success for request code 1 saves the cropped
 * photo on the activity, and other codes are ignored. Any failure shows the result text in a toast
 * and closes the activity's progress dialog if one exists.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.Context;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;

/**
 * 用户信息修改HTTP监听
 */
class UserInfoHttpHandler extends HttpHandler {
    final UserInfoActivity activity;
    
    UserInfoHttpHandler(UserInfoActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    
    @Override
    protected void onSuccess(String resultJson, int reqCode) {
        switch (reqCode){
        case 1:
            // 保存裁剪照片
            activity.saveCroppedPhoto();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onFailure(String result, int reqCode) {
        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        // 关闭提示
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

}
