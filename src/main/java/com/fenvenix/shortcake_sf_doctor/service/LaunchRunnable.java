/*
 * Routes the user after the start screen: logged-in users go to MainActivity and others to
 * LoginActivity. The current activity is then finished so Back does not return to it.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.content.Intent;

import com.fenvenix.shortcake_sf_doctor.LoginActivity;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.hx.HxSdkHelper;

class LaunchRunnable implements Runnable {

    final IndexService indexService;

    LaunchRunnable(IndexService indexService){
        this.indexService=indexService;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        // Login state is read from the HxSdkHelper singleton when the runnable runs, not when it
        // is built.
        if (HxSdkHelper.getInstance().isLoggedIn()) { //判断用户是否登陆
            intent.setClass(indexService.context, MainActivity.class);
        }
        else {
            intent.setClass(indexService.context, LoginActivity.class);
        }
        indexService.context.startActivity(intent);
        ((Activity) indexService.context).finish();
    }
}
