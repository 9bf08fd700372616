/*
 * Dialog button handler that aborts an APK update in progress: it cancels the download, removes
 * the progress notification posted under NOTIFY_ID, then closes the hosting activity.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.content.DialogInterface;

class CancelUpdateClickListener implements DialogInterface.OnClickListener {

    final IndexService indexService;

    CancelUpdateClickListener(IndexService indexService){
        this.indexService =indexService;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //取消下载任务
        indexService.downloadHandler.cancel();
        indexService.notificationManager.cancel(IndexService.NOTIFY_ID);
        ((Activity) indexService.context).finish();
    }
}
