/*
 * Parses the doctor-list reply and replaces the signed-in user's non-patient rows in the local
 * friend table with the doctors it lists. Every path ends in exactly one SwitchState event. It is
 * false for an empty response, an unparsable or non-1 resultType, or any exception, and true
 * otherwise. The service reached through the callback supplies the Context for the database, the
 * userId that owns the rows, and the log TAG.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.model.response.DoctorResponse;
import com.fenvenix.shortcake_sf_doctor.util.ActionResult;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.PinyinUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class DoctorListTask implements Runnable {
    final DoctorListCallBack callback;
    private final ResponseInfo responseInfo;

    DoctorListTask(DoctorListCallBack callback, ResponseInfo responseInfo) {
        this.callback = callback;
        this.responseInfo = responseInfo;
    }

    @Override
    public void run() {
        ActionResult actionResult;
        try {
            // A null response or body counts as failure before any parsing is tried.
            if (responseInfo != null && responseInfo.result != null) {
                actionResult = JsonUtil.fromJson((String) responseInfo.result, ActionResult.class);
                if (actionResult == null) {
                    EventBus.getDefault().post(new CommonModels.SwitchState(false));
                    Log.e(callback.service.TAG, "获取医生列表失败：数据为空"
                    );
                    return;
                }
                // Only resultType 1 counts as success. Any other value, e.g. 0 or 2, stops here
                // with the server message logged.
                if (actionResult.getResultType() != 1) {
                    EventBus.getDefault().post(new CommonModels.SwitchState(false));
                    Log.e(callback.service.TAG, "获取医生列表失败：" + actionResult.getMessage()
                    );
                    return;
                }
            } else {
                EventBus.getDefault().post(new CommonModels.SwitchState(false));
                Log.e(callback.service.TAG, "获取医生列表失败：返回为空"
                );
                return;
            }


            // A null or empty result string skips the database step but still falls through to the
            // success event, so the existing rows stay unchanged.
            if (actionResult.getResult() != null && !"".equals(actionResult.getResult())) {
                JSONObject root = new JSONObject(actionResult.getResult());
                // The result must be an object whose doctorList key holds an array. A missing key
                // throws JSONException and another type fails the cast, and both end in the catch
                // below as a failure.
                JSONArray jsonArray = (JSONArray) root.get("doctorList");
                DoctorResponse[] doctorResponseArray = JsonUtil.fromJsonArray(jsonArray, DoctorResponse.class);

                DbUtils db = DbHelper.createDb(callback.service.context);
                // When the parser returns null, the user's doctor rows are still cleared. The
                // table check keeps the delete from running before the table exists.
                if (doctorResponseArray == null) {
                    if (db.tableIsExist(UserFriendRecord.class)) {
                        db.execNonQuery("delete from USER_FRIEND_RECORD"
                                + " WHERE USER_ID='" + callback.service.userId + "' and RELATE_TYPE!='patient'");
                    }
                } else {
                    List<UserFriendRecord> userFriendRecordList = new ArrayList<UserFriendRecord>();
                    // Each doctor becomes one row owned by the current user. The relate type comes
                    // from the server's doctor type, and the pinyin spelling and head character
                    // are derived from the name after toStringSafe.
                    for (DoctorResponse doctorResponse : doctorResponseArray) {
                        UserFriendRecord userFriendRecord = new UserFriendRecord();
                        userFriendRecord.setUserId(callback.service.userId);
                        userFriendRecord.setRelateType(doctorResponse.getDoctorType());
                        userFriendRecord.setOrgName(doctorResponse.getOrgName());
                        userFriendRecord.setFriendName(doctorResponse.getDoctorName());
                        userFriendRecord.setFriendNameSpelling(PinyinUtil.toPinyin(StringUtil.toStringSafe(doctorResponse.getDoctorName())));
                        userFriendRecord.setFriendNameHeadChar(PinyinUtil.toHeadChar(StringUtil.toStringSafe(doctorResponse.getDoctorName())));
                        userFriendRecord.setFriendId(doctorResponse.getDoctorId());
                        userFriendRecord.setFriendHead(doctorResponse.getMd5());
                        userFriendRecordList.add(userFriendRecord);
                    }
                    // The delete runs only after the whole list has been built, so an exception
                    // while mapping leaves the previous rows in place. Patient rows are excluded
                    // so they survive a doctor refresh.
                    if (db.tableIsExist(UserFriendRecord.class)) {
                        db.execNonQuery("delete from USER_FRIEND_RECORD"
                                + " WHERE USER_ID='" + callback.service.userId + "' and RELATE_TYPE!='patient'");
                    }
                    db.saveAll(userFriendRecordList);
                }
            }
        }catch (Exception e){
            // A parse or database exception produces a single false event and returns before the
            // success event.
            e.printStackTrace();
            EventBus.getDefault().post(new CommonModels.SwitchState(false));
            return;
        }
        EventBus.getDefault().post(new CommonModels.SwitchState(true));
    }
}
