/*
 * Application subclass that keeps a static reference to itself, a list of open screens and a
 * shared HxSdkHelper. All user name, password, token, nickname and avatar calls are passed to that
 * helper. Screens such as RegisterActivity add themselves on create and remove themselves on
 * destroy. finishAllAndLogin closes the tracked screens and opens LoginActivity, and exitApp
 * closes them and ends the process.
 */
package com.fenvenix.shortcake_sf_doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.fenvenix.shortcake_sf_doctor.hx.HxSdkHelper;

import java.util.List;
import java.util.Stack;

public class SysApplication extends Application {
	/**
	 * Created on the first add. New activities go in at index 0, so the newest is first while peek
	 * and lastElement return the oldest.
	 */
	private Stack<Activity> activityStack;

	private static SysApplication instance;

	public static String userName = "";

	public static HxSdkHelper hxManager = new HxSdkHelper();

	/**
	 * 单例模式中获取唯一的MyApplication实例
	 * @return
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// An activity already present is not added again, so each appears at most once.
		if (!activityStack.contains(activity)){
			activityStack.add(0, activity);
		}
	}
	/**
	 * Activities are removed from the oldest end. The oldest equals element 0 only when it is the
	 * last one left, so LoginActivity is started once, from that final activity, just before it is
	 * finished.
	 */
	public void finishAllAndLogin(){
		if (activityStack != null) {
			while (activityStack.size() > 0) {
				Activity activity = activityStack.peek();
				if (activity == null) {
					break;
				}
				if(activityStack.get(0) == activity) {
					Intent i = new Intent();
					i.setClass(activity, LoginActivity.class);
					activity.startActivity(i);
				}
				removeActivity(activity);
			}
		}
	}
	public void removeActivity(Activity activity) {
		// A missing list, an empty list or a null activity is ignored; otherwise the activity is
		// finished and then dropped.
		if (activityStack == null || activityStack.size() <= 0 || activity == null) {
			return;
		}
		activity.finish();
		activityStack.remove(activity);
	}

	/**
	 * 获取堆栈末尾的Activity（最早加入的）
	 * @return
	 */
	public Activity getTopActivity() {
		return activityStack.lastElement();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivities() {
		if (activityStack != null) {
			while (activityStack.size() > 0) {
				Activity activity = activityStack.peek();
				if (activity == null) {
					break;
				}
				removeActivity(activity);
			}
		}
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		try {
			finishAllActivities();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// System.exit sits in finally, so the process ends even when closing the activities
			// throws.
			System.exit(0);
		}
	}

	public static boolean isAppInBackground(Context context)
	{


		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if(appProcess.processName.equals(context.getPackageName()))
			{
				// Only this package's process is checked. Importance BACKGROUND or SERVICE counts
				// as background and any other level as foreground; a process that is not found
				// also gives false.
				if( appProcess.importance == ActivityManager
						.RunningAppProcessInfo.IMPORTANCE_BACKGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
				{
					Log.e("后台", appProcess.processName);
					return true;
				}else{
					Log.e("前台", appProcess.processName);
					return false;

				}

			}

		}
		return false;

	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Set here so that getInstance returns this running application once onCreate has run.
		instance = this;
		// 初始化环信SDK
		hxManager.initSdk(getApplicationContext());
	}
	public String getHxUsername(){
		return hxManager.getUsername();
	}
	public String getHxPassword() {
		// This getter returns the helper's token, the same value that getHxToken returns.
		return hxManager.getToken();
	}
	public void setHxUsername(String username){
		hxManager.setUsername(username);
	}
	public void setHxPassword(String password) {
		hxManager.setPassword(password);
	}
	public static String getHxToken() {
		return hxManager.getToken();
	}
	public void setHxToken(String token) {
		hxManager.setToken(token);
	}
	public void setHxNickname(String nickname){
		hxManager.setNickname(nickname);
	}
	public void logout(final EMCallBack emCallBack){
		hxManager.logout(emCallBack);
	}
	public String getHxNickname(){
		return hxManager.getNickname();
	}
	public void setHxAvatar(String avatar){
		hxManager.setAvatar(avatar);
	}
	public String getHxAvatar(){
		return hxManager.getAvatar();
	}
	public Stack<Activity> getActivityStack() {
		return activityStack;
	}
}
