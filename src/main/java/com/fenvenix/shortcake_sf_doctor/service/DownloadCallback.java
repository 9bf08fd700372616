/*
 * Drives the UI of an APK download on IndexService. The start shows the progress dialog and an
 * ongoing notification, and each progress tick updates both. Success or failure clears them, then
 * either installs the file at SAVE_DIR plus apkFileName or reports the failure and schedules a
 * delayed dismiss. Every notification call uses NOTIFY_ID, so each notify replaces the previous
 * one and cancel removes it.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Notification;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    final IndexService indexService;

    DownloadCallback(IndexService indexService){
        super();
        this.indexService=indexService;
    }

    @Override
    public void onStart() {
        indexService.progressDlg.show();
        Notification notification= indexService.notificationBuilder.build();
        // Assigning instead of OR-ing replaces any flags the builder set; the ongoing flag keeps
        // the notification from being swiped away during the download.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        indexService.notificationManager.notify(IndexService.NOTIFY_ID, notification);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The percentage is computed in long arithmetic before the int cast, e.g. 500000 of
        // 2000000 bytes gives 50000000/2000000 = 50.
        indexService.progressDlg.setProgress((int) (current*100/total));
        indexService.notificationBuilder.setProgress(100,(int) (current*100/total), false);
        StringBuffer sb=new StringBuffer();
        sb.append("下载进度: ").append(current*100/total).append("/100");
        indexService.notificationBuilder.setContentText(sb);
        Notification notification=indexService.notificationBuilder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        indexService.notificationManager.notify(IndexService.NOTIFY_ID, notification);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        indexService.progressDlg.dismiss();
        indexService.notificationBuilder.setProgress(0,0,false);
        indexService.notificationManager.cancel(IndexService.NOTIFY_ID);
        // A failed request still installs when the APK file is already present; only a missing
        // file leads to the toast and the delayed dismiss.
        if (indexService.isApkDownloaded()) {//判断文件是否存在
            //安装程序
            indexService.installApk(indexService.SAVE_DIR+indexService.apkFileName);
        } else {
            Toast.makeText(indexService.context, "下载更新失败,请检查网络连接", Toast.LENGTH_SHORT).show();
            indexService.startDelayedDismiss();
        }

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        indexService.progressDlg.dismiss();
        indexService.notificationBuilder.setProgress(0,0,false);
        indexService.notificationManager.cancel(IndexService.NOTIFY_ID);
        //安装程序
        indexService.installApk(indexService.SAVE_DIR+indexService.apkFileName);
    }
}
