/*
 * Deferred task posted by UmengDialogListener that closes the hosting activity, but only if the
 * updating flag on the shared IndexUMService is still set when it runs.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;

class DelayedFinishRunnable implements Runnable {

    final UmengDialogListener listener;

    DelayedFinishRunnable(UmengDialogListener listener){
        this.listener=listener;
    }

    @Override
    public void run() {
        if (listener.indexUMService.updating) {
            ((Activity) listener.indexUMService.context).finish();
        }
    }

}
