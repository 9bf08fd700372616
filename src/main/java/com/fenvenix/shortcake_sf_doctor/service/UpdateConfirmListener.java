/*
 * Button handler for the update prompt: confirm starts the APK download when storage allows. Every
 * other path closes the hosting activity.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.util.AppUtil;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;

class UpdateConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final VersionCheckCallback callback;

    private final ConfirmDialog dialog;

    private final int version;

    UpdateConfirmListener(VersionCheckCallback callback, ConfirmDialog dialog, int version){
        this.callback =callback;
        this.dialog=dialog;
        this.version=version;
    }

    //点击立即更新
    @Override
    public void onConfirm() {
        dialog.dismiss();
        // The checks short-circuit, so the save directory is only created once a card exists and
        // its reported free size exceeds 50.
        if (AppUtil.hasSdCard()
                && AppUtil.getSdCardAvailableSize() > 50l
                && AppUtil.createDirectory(IndexService.SAVE_DIR)) {
            // The version is appended to the file name, e.g. name app with version 12 becomes
            // app_12.apk, before downloadApk reads it.
            callback.indexService.apkFileName=callback.indexService.apkFileName+"_"+version+".apk";
            callback.indexService.downloadApk();
        } else {
            Toast.makeText(callback.indexService.context, "存储设备不存在或容量不足,无法下载更新!",
                    Toast.LENGTH_LONG).show();
            ((Activity) callback.indexService.context).finish();
        }
    }

    //点击取消
    @Override
    public void onCancel() {
        dialog.dismiss();
        ((Activity) callback.indexService.context).finish();
    }
}
