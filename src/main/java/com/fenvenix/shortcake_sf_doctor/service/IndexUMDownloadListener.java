/*
 * Drives the IndexUMService progress dialog through an update download: the dialog is shown at the
 * start, advanced on each progress value and dismissed at the end. Every result code then finishes
 * the activity behind the service context, and result 0 also shows a download-failed toast first.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.update.UmengDownloadListener;

class IndexUMDownloadListener implements UmengDownloadListener {
	final IndexUMService service;

	IndexUMDownloadListener(IndexUMService service) {
		this.service = service;
	}
	@Override
	public void OnDownloadStart() {
		this.service.progressDialog.show();
		this.service.updating = false;
	}
	@Override
	public void OnDownloadUpdate(int progress) {
		this.service.progressDialog.setProgress(progress);
	}
	@Override
	public void OnDownloadEnd(int result, String file) {
		this.service.progressDialog.dismiss();
		switch (result) {
		case 0:
			Toast.makeText(this.service.context, "文件下载失败", Toast.LENGTH_SHORT)
			.show();
			((Activity) this.service.context).finish();
			return;

		case 1:
			((Activity) this.service.context).finish();
			return;

		default:
			((Activity) this.service.context).finish();
			break;
		}
	}
}
