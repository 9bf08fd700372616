/*
 * Handles the user-info reply before opening the booking page for a patient friend. A successful
 * reply with an identity number updates the stored friend record with decrypted identity and card
 * numbers, then opens BrowserActivity on the booking page URL. A missing identity number produces
 * a toast and stops there; any other failure is only logged.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.BrowserActivity;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.util.CryptoUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import org.json.JSONObject;

class ReservePatientCallback extends RequestCallBack<String> {

	final FriendService friendService;

	private final Context context;
	private final String friendId;

	ReservePatientCallback(FriendService friendService, Context context, String friendId){
		super();
		this.friendService =friendService;
		this.context=context;
		this.friendId=friendId;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		JSONObject jsonObject = HttpResponseParser.parseJson(responseInfo.result);

		if (jsonObject != null) {
			try {
				if(jsonObject.getInt("resultType")==1){

					JSONObject resultObject = HttpResponseParser.parseJson(jsonObject.getString("result"));

					JSONObject userInfo = resultObject.getJSONObject("userInfo");

					// isNull is true both when the key is absent and when it holds JSON null.
					if(userInfo.isNull("identityNo")){
						Toast.makeText(context,"用户未绑定市民健康卡号",Toast.LENGTH_SHORT).show();
					}
					else{

						UserFriendRecord record = friendService.findFriendRecord(friendId,context);

						// Decryption runs only on an existing record; a friend not stored locally
						// gets no record, yet navigation still proceeds.
						if(record!=null){

							if(userInfo.getString("identityNo")!=null){
								record.setIdentityNo(CryptoUtil.decrypt(userInfo.getString("identityNo"), "YOUR_SECRET_KEY", "YOUR_IV"));
							}
							record.setCardNo(CryptoUtil.decrypt(userInfo.getString("cardNo"), "YOUR_SECRET_KEY", "YOUR_IV"));
						}

						if(record!=null) DbHelper.createDb(context).saveOrUpdate(record);

						Intent intent=new Intent(context, BrowserActivity.class);

						// No reservation id applies here, so null is passed; the undecrypted
						// cardNo from the reply goes into the URL.
						String url= StringUtil.buildPageUrl(context,AppConstants.RESE_PATIENT_PAGE_KEY,userInfo.getString("cardNo"),friendId, SysApplication.getInstance().getHxUsername(),null,false);

              			intent.putExtra(AppConstants.EXTRA_TITLE,"预约");

              			intent.putExtra(AppConstants.EXTRA_URL,url);

						context.startActivity(intent);
					}
				}

			} catch (Exception e) {
				Log.e(friendService.TAG,String.valueOf(e.getMessage()));
			}
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// Transport failures are only logged; no toast or navigation follows.
		Log.e(friendService.TAG,s);
	}
}
