/*
 * Handles the camera choice in the photo picker dialog. It closes the dialog, picks a random JPEG
 * file name, and launches the system camera so that it writes its picture into
 * UserInfoActivity.photoDir under that name.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.util.AppUtil;

import java.io.File;
import java.util.UUID;

/**
 * 用户信息详情页面相机点击监听类
 */
class CameraPickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;
    
    CameraPickListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // 启动相机
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new random name is made on every click and stored on the activity, so it remains
        // available after this listener returns. It is replaced even when the directory check
        // below fails and no camera is launched.
        activity.photoFileName = UUID.randomUUID() + ".jpg";
        if (AppUtil.ensureDir(UserInfoActivity.photoDir)) {
            takePhotoIntent
                    .putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(UserInfoActivity.photoDir,
                                    activity.photoFileName)));
            activity.startActivityForResult(takePhotoIntent, AppConstants.REQUEST_CODE_CAMERA);
        }
    }
}
