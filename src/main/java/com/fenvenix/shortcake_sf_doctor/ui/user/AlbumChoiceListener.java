/*
 * Closes the dialog and starts the system image picker on external media for a result, so the
 * picked image returns to the held UserInfoActivity.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

/**
 * 用户信息详情页面相册点击监听类
 */
class AlbumChoiceListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    AlbumChoiceListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // 打开相册，选中的图片在onActivityResult中裁剪
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        // The activity's onActivityResult uses AppConstants.REQUEST_CODE_ALBUM to tell this pick
        // from its other requests.
        activity.startActivityForResult(pickIntent, AppConstants.REQUEST_CODE_ALBUM);
    }
}
