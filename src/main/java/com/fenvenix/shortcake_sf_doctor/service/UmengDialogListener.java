/*
 * Reacts to the update dialog's button. Status 5 marks the service as updating and finishes the
 * activity 1500 ms later via DelayedFinishRunnable; every other status finishes it at once.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.os.Handler;

import com.umeng.update.UmengDialogButtonListener;

class UmengDialogListener implements UmengDialogButtonListener {

    final IndexUMService indexUMService;

    UmengDialogListener(IndexUMService indexUMService){
        this.indexUMService=indexUMService;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5:
                // Set before posting, so DelayedFinishRunnable sees true when it runs.
                indexUMService.updating=true;
                //延时结束当前界面
                (new Handler()).postDelayed(new DelayedFinishRunnable(this), 1500);
                break;
            case 6:
                ((Activity) indexUMService.context).finish();
                break;
            default:
                ((Activity) indexUMService.context).finish();
        }
    }
}
