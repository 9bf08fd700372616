/*
 * Start-screen service. checkUpdate prepares a download progress dialog, starts IndexUMCallThread,
 * registers the Umeng update, dialog and download listeners, and then asks Umeng to check.
 * changeCityCode fetches a zone's configuration into ZoneConfigCallBack. scheduleUpdate moves to
 * the next screen after a delay. Its fields are package-visible so those helper classes can share
 * them.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.update.UmengUpdateAgent;

/**
 * 启动页服务 (Umeng): 版本检测, 动态域名, then StartPageRunnable opens the next screen. The context
 * must be the start Activity.
 */
public class IndexUMService {
	Context context;

	/**
	 * null until checkUpdate builds it.
	 */
	ProgressDialog progressDialog = null;

	boolean updating = false;

	public IndexUMService(Context context) {
		this.context = context;
	}

	/**
	 * 版本检测与动态域名
	 */
	public void checkUpdate() {
		progressDialog = new ProgressDialog(context);
		// The back key cannot dismiss it; the negative button, handled by FinishOnClickListener,
		// is the only way out.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载...");
		// A maximum of 100 lets progress be set directly as a percentage.
		progressDialog.setMax(100);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消",
				new FinishOnClickListener(this));

		new IndexUMCallThread(this).start();

		// The listeners are registered before update() so they are in place when the check reports
		// back.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateCallback(this));
		UmengUpdateAgent.setDialogListener(new UmengDialogListener(this));
		UmengUpdateAgent.setDownloadListener(new IndexUMDownloadListener(this));
		UmengUpdateAgent.update(context);
	}

	/**
	 * 取得地区的动态域名
	 */
	void changeCityCode(String code) {
		// The code goes into the path unencoded. For example, code "abc" requests base +
		// "/web-external/zone/config/abc.do".
		new HttpUtils(AppConstants.TIMEOUT_MS).send(HttpRequest.HttpMethod.GET,
				ServerUrls.getBaseUrl() + "/web-external/zone/config/" + code + ".do",
				new ZoneConfigCallBack(this));
	}

	/**
	 * 延时进入下一个页面
	 */
	void scheduleUpdate() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the main thread. The next screen opens 2000 ms later.
		new Handler().postDelayed(new StartPageRunnable(this), 2000);
	}
}
