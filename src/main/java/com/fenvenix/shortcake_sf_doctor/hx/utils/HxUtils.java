/*
 * Chat helper that reports the class name of the activity at the top of the most recent task.
 */
package com.fenvenix.shortcake_sf_doctor.hx.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 环信相关的工具方法
 */
public class HxUtils {

    /** 栈顶Activity的类名; "" when the task list is empty. */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requesting one task returns at most the most recent one. On newer Android versions this
        // call returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Each of these three cases returns "" instead of throwing.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
