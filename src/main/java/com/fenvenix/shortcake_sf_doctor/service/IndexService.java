/*
 * Checks for an app update and installs it. checkUpdate prepares an HTTP client, a progress dialog
 * and an ongoing notification, then asks the update server for version data through
 * VersionCheckCallback. The package-level methods downloadApk, isApkDownloaded, installApk and
 * startDelayedDismiss are left for callbacks in the same package to call. httpUtils, the dialog
 * and the notification objects exist only after checkUpdate has taken its update branch; when the
 * check is skipped, startDelayedDismiss posts LaunchRunnable instead.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.util.NetworkUtil;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.io.File;

public class IndexService {
	Context context;
	// 定义更新相关变量
	static final String SAVE_DIR = Environment.getExternalStorageDirectory()
			+ "/shortcake/";

	HttpHandler<File> downloadHandler;
	private HttpUtils httpUtils;

	NotificationManager notificationManager = null;
	NotificationCompat.Builder notificationBuilder = null;
	ProgressDialog progressDlg = null;

	static final int NOTIFY_ID = 111;

	/**
	 * The download is saved under this name with no extension; because SAVE_DIR ends in a slash,
	 * downloadApk and isApkDownloaded resolve the same path.
	 */
	String apkFileName = "shortcake-sf-doctor";// 随意填写apk文件名称

	/**
	 * 构造函数
	 */
	public IndexService(Context context) {
		this.context = context;
	}

	/**
	 * 更新版本检测
	 */
	@SuppressLint("InlinedApi")
	public void checkUpdate(boolean guide) {
		// Both a true guide flag and an available network are needed; otherwise no request is made
		// and only the delayed dismissal runs.
		if (guide && NetworkUtil.isNetworkAvailable(context)) {
			httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			progressDlg = new ProgressDialog(context);
			// The back key cannot close the dialog, so its only exit is the Cancel button handled
			// by CancelUpdateClickListener.
			progressDlg.setCancelable(false);
			progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDlg.setIndeterminate(false);
			progressDlg.setMessage("请稍后...");
			progressDlg.setMax(100);
			progressDlg.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
					new CancelUpdateClickListener(this));
			// Notification progress starts at 0 of 100, matching the dialog's max of 100, so both
			// can show the same percentage.
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder
					.setContentTitle(
							context.getResources().getString(R.string.app_name))
					.setContentText("更新").setTicker("下载更新")
					.setWhen(System.currentTimeMillis())
					.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(true)
					.setSmallIcon(R.drawable.app_icon)
					.setProgress(100, 0, false);
			requestVersionInfo();
		} else {
			startDelayedDismiss();
		}
	}

	/**
	 * 通过HTTP请求获取服务器端APK的版本信息
	 */
	private void requestVersionInfo() {
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"https://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN",
				new VersionCheckCallback(this));
	}

	/**
	 * 下载APK
	 */
	final void downloadApk() {
		// Relies on httpUtils created in checkUpdate, so calling this first throws
		// NullPointerException; both boolean flags are off, so a partial file is neither resumed
		// nor renamed.
		downloadHandler = httpUtils.download("https://fir.im/api/v2/app/install/YOUR_APP_ID?token=YOUR_API_TOKEN",
				SAVE_DIR + apkFileName, false, false, new DownloadCallback(this));
	}

	void installApk(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		// The context must be an Activity, because after the installer starts it is cast and
		// finished; any other Context type throws ClassCastException.
		context.startActivity(intent);
		((Activity) context).finish();
	}

	final boolean isApkDownloaded() {
		// Only checks that the file exists, not that it is complete.
		return new File(SAVE_DIR, apkFileName).exists();
	}

	final void startDelayedDismiss() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one; LaunchRunnable runs 2000 ms later.
		new Handler().postDelayed(new LaunchRunnable(this), 2000);
	}
}
