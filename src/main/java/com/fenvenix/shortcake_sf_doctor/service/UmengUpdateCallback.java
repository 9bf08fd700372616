/*
 * Receives the update-check result and caches a usable update log in preferences. It then shows
 * the update dialog when an update exists or the network is not wifi, and calls scheduleUpdate
 * when there is none or the check timed out.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

class UmengUpdateCallback implements UmengUpdateListener {

    final IndexUMService indexUMService;

    UmengUpdateCallback(IndexUMService indexUMService){
        this.indexUMService=indexUMService;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // The literal text null is treated like an empty log and is not stored.
        if(updateInfo!=null&&!StringUtil.isEmpty(updateInfo.updateLog)&&!"null".equals(updateInfo.updateLog)){
            PreferenceUtil.putString(indexUMService.context,AppConstants.UMENG_UPDATE_LOG_KEY,updateInfo.updateLog);
        }
        // Any status other than 0 to 3 does nothing further.
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(indexUMService.context, updateInfo);
                break;
            case 1: // has no update
                indexUMService.scheduleUpdate();
                break;
            case 2: // none wifi
                Toast.makeText(indexUMService.context, "当前不在wifi环境", Toast.LENGTH_SHORT)
                        .show();
                // Off wifi, the dialog still appears after the toast.
                UmengUpdateAgent.showUpdateDialog(indexUMService.context, updateInfo);
                break;
            case 3: // time out
                indexUMService.scheduleUpdate();
                break;
        }
    }
}
