/*
 * Handles the server reply to a friend-profile request. The JSON envelope is unwrapped, and a
 * patient or doctor profile is merged into the local UserFriendRecord and persisted. Its photo is
 * then decoded and cached, and EventBus events are posted so listeners refresh. The record is
 * looked up by the friend's id, so a refetch updates the existing row instead of adding one. Any
 * exception is caught and only logged, and steps already done, such as a saved record, stay in
 * place.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.model.response.DoctorResponse;
import com.fenvenix.shortcake_sf_doctor.model.response.PatientResponse;
import com.fenvenix.shortcake_sf_doctor.util.Base64Util;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.PinyinUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpResponseParser;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 加载好友基本信息回调
 */
class FriendInfoCallback extends RequestCallBack<String> {

	final FriendService friendService;

	FriendInfoCallback(FriendService friendService){
		super();
		this.friendService=friendService;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		JSONObject jsonObject = HttpResponseParser.parseJson(responseInfo.result);

		if (jsonObject!=null) {

			try {

				// Only resultType 1 is handled; any other value ends the callback with no record
				// change and no event.
				if(jsonObject.getInt("resultType")==1){

					Log.d(friendService.TAG,"获取好友基本信息成功:"+jsonObject.getString("result"));

					// The payload arrives as a JSON string inside the result field, so it is
					// parsed a second time.
					JSONObject result = HttpResponseParser.parseJson(jsonObject.getString("result"));

					if(result.getString("type")!=null){

						if(result.getString("type").equals("patient")){

							PatientResponse patientResponse=JsonUtil.fromJson(result.getString("patientDetailInfo"), PatientResponse.class);

							UserFriendRecord record = friendService.findFriendRecord(patientResponse.getUserId(),friendService.context);

							// No stored record for this friend yet, so a fresh one is filled and
							// then inserted by saveOrUpdate.
							if(record==null){
								record = new UserFriendRecord();
							}

							record.setCardNo(patientResponse.getCardNo());
							record.setIdentityNo(patientResponse.getIdentityNo());
							// userId holds the owner taken from FriendService, while friendId, set
							// below, holds the patient's own id.
							record.setUserId(friendService.userId);
	              			record.setRelateType("patient");//患者
	              			record.setOrgName(patientResponse.getOrgName());
	              			record.setGroupName(patientResponse.getOrgName());
	              			record.setFriendName(patientResponse.getUserName());
	              			record.setFriendNameSpelling(PinyinUtil.getPinyin(patientResponse.getUserName()));
	              			record.setFriendNameHeadChar(PinyinUtil.getHeadChar(patientResponse.getUserName()));
	              			record.setFriendId(patientResponse.getUserId());
	              			// The head field stores the md5 value, not the image; the image itself
	              			// is cached separately below.
	              			record.setFriendHead(patientResponse.getMd5());
	              			record.setBirthday(patientResponse.getBirthday());
	              			record.setDisease(patientResponse.getDisease());
	              			record.setActivityFlag(patientResponse.getActivityFlag());
							// The record is saved before the photo step, so a photo that fails to
							// decode and throws still leaves the profile stored.
							DbHelper.createDb(friendService.context).saveOrUpdate(record);

	              			 //保存患者头像信息
							if(!StringUtil.isEmpty(patientResponse.getPhoto())){
								// The photo arrives as Base64 text. It is decoded to bytes and
								// then to a Bitmap, cached under the patient id, and posted in an
								// ItemInfo event tagged patient.
								byte[] photo = Base64Util.decode(patientResponse.getPhoto());
								Bitmap head = BitmapFactory.decodeByteArray(photo, 0, photo.length);
								//保存本地
								ImageDownLoader imageDownLoader = new ImageDownLoader(friendService.context);
								imageDownLoader.saveBitmap(head,patientResponse.getUserId());
								EventBus.getDefault().post(new CommonModels.ItemInfo(patientResponse.getUserId(), "patient", head));
							}

							//广播通知更新
							EventBus.getDefault().post(new CommonModels.OptionState(true));
						}
						//医生
						if(result.getString("type").equals("doctor")){
							
							DoctorResponse doctorResponse=JsonUtil.fromJson(result.getString("doctorBaseInfo"), DoctorResponse.class);

							// This lookup goes through a new FriendService instead of the owner,
							// but the fields below still take userId and context from the owner.
							FriendService service = new FriendService();
							UserFriendRecord record = service.findFriendRecord(doctorResponse.getDoctorId(),friendService.context);

							if(record==null){
								record = new UserFriendRecord();
							}

							record.setUserId(friendService.userId);
	              			record.setRelateType(doctorResponse.getDoctorType());
	              			record.setOrgName(doctorResponse.getOrgName());
	              			record.setFriendName(doctorResponse.getDoctorName());
	              			record.setFriendNameSpelling(PinyinUtil.getPinyin(doctorResponse.getDoctorName()));
	              			record.setFriendNameHeadChar(PinyinUtil.getHeadChar(doctorResponse.getDoctorName()));
	              			record.setFriendId(doctorResponse.getDoctorId());
	              			record.setFriendHead(doctorResponse.getMd5());
							DbHelper.createDb(friendService.context).saveOrUpdate(record);

							// Doctor photos follow the same decode, cache and ItemInfo path as
							// patients, tagged doctor. Afterwards SwitchState, not OptionState, is
							// posted whether or not a photo came.
							if(!StringUtil.isEmpty(doctorResponse.getPhoto())){
								byte[] photo = Base64Util.decode(doctorResponse.getPhoto());
								Bitmap head = BitmapFactory.decodeByteArray(photo, 0, photo.length);
								//保存本地
								ImageDownLoader imageDownLoader = new ImageDownLoader(friendService.context);
								imageDownLoader.saveBitmap(head,doctorResponse.getDoctorId());
								EventBus.getDefault().post(new CommonModels.ItemInfo(doctorResponse.getDoctorId(), "doctor", head));
							}
							//广播通知更新
							EventBus.getDefault().post(new CommonModels.SwitchState(true));
						}

					}

				}

			} catch (Exception e) {

				// Failures anywhere in the chain, including missing JSON keys, end here with only
				// a log entry.
				Log.e(friendService.TAG, e.getMessage());
	  		}
		}
	}

	@Override
	public void onFailure(HttpException e, String s) {
		// A failed request is only logged; no event is posted and no record changes.
		Log.e(friendService.TAG,s);
	}
}
