/*
 * Handles the HTTP response for a signed family member's health archive and drives the archive
 * view through the request. onStart tells the view to start, and both onFailure and onSuccess end
 * with the view's stop, so start and stop come in pairs. On success the body is parsed into an
 * ActionResult, and its result type picks between a toast, showing the parsed archive, and a toast
 * that depends on the server message.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignedHealthyArchive;
import com.fenvenix.shortcake_sf_doctor.util.ActionResult;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import org.json.JSONObject;

class SignedArchiveCallback extends RequestCallBack<String> {

	private final SignFamilyContract.ArchiveView listener;
	final HealthArchiveLoader loader;
	
	SignedArchiveCallback(HealthArchiveLoader loader, SignFamilyContract.ArchiveView listener){
		this.loader = loader;
		this.listener = listener;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		listener.start();
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		Log.e(loader.className, "" + msg);
		Toast.makeText(loader.activity, "", Toast.LENGTH_SHORT).show();
		listener.stop();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try{
			// Any exception from here on, such as malformed JSON or a missing field, is caught
			// below, so stop is still reached after a bad body.
			ActionResult result = JsonUtil.fromJson(responseInfo.result, ActionResult.class);
			switch(result.getResultType()){
				case 0:
					Toast.makeText(loader.activity, "", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					JSONObject object = new JSONObject(result.getResult());
					SignedHealthyArchive archive = new Gson().fromJson(object.get("").toString(), SignedHealthyArchive.class);
					listener.showArchive(archive);
					break;
				case 2:
					// Type 2 only toasts when the server sent a non-empty message; result types
					// other than 0, 1 and 2 do nothing before stop.
					if(!StringUtil.isEmpty(result.getMessage())){
						Toast.makeText(loader.activity, "", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e(loader.className, "" + e.getMessage());
			Toast.makeText(loader.activity, "", Toast.LENGTH_SHORT).show();
		}
		listener.stop();
	}

	
}
