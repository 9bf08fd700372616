/*
 * Parses the patient-list reply and replaces the current user's patient rows in the local friend
 * table, reporting the outcome through OptionState events on EventBus. Failure events are posted
 * only when the service's callback field is non-null. The task reads the Context, userId and
 * callback from the service reached through its PatientListCallBack.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.ResponseInfo;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.model.response.PatientResponse;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.PinyinUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

class PatientListTask implements Runnable {

    final PatientListCallBack callBack;
    private final ResponseInfo responseInfo;

    PatientListTask(PatientListCallBack callBack, ResponseInfo responseInfo) {
        this.callBack = callBack;
        this.responseInfo = responseInfo;
    }

    @Override
    public void run() {
        // responseInfo is dereferenced without a check, so it must be non-null. An empty body ends
        // the task before parsing.
        if (StringUtil.isEmpty((String) responseInfo.result)) {
            if (callBack.service.callback != null) EventBus.getDefault().post(new CommonModels.OptionState(false));
            return;
        }
        Gson gson = new Gson();
        JsonObject jo = JsonUtil.toJsonObject((String) responseInfo.result);
        // A null from toJsonObject is handled the same way as an empty body.
        if (jo == null) {
            if (callBack.service.callback != null) EventBus.getDefault().post(new CommonModels.OptionState(false));
            return;
        }
        // resultType must be present and numeric. 0 reports failure, 1 stores the list, and 2 or
        // any other value ends the task without posting an event.
        switch (jo.get("resultType").getAsInt()) {
            case 0:
                if (callBack.service.callback != null) EventBus.getDefault().post(new CommonModels.OptionState(false));
                break;
            case 1: {
                JsonElement result = jo.get("result");
                // A reply of type 1 with no result member is reported as a failure.
                if (result == null) {
                    if (callBack.service.callback != null) EventBus.getDefault().post(new CommonModels.OptionState(false));
                    return;
                }
                // result must be a JSON object. Its patientList member is read through the
                // PatientListType token into a typed list of PatientResponse.
                List<PatientResponse> list = gson.fromJson(result.getAsJsonObject().get("patientList"), new PatientListType(this).getType());
                DbUtils db = DbHelper.createDb(callBack.service.context);
                // A null list, as Gson returns when patientList is absent, leaves the existing
                // patient rows untouched and still reaches the success event.
                if (list != null) {
                    List<UserFriendRecord> userFriendRecordList = new ArrayList<UserFriendRecord>();
                    for (PatientResponse patientResponse : list) {
                        UserFriendRecord userFriendRecord = new UserFriendRecord();
                        userFriendRecord.setCardNo(patientResponse.getCardNo());
                        userFriendRecord.setIdentityNo(patientResponse.getIdentityNo());
                        userFriendRecord.setSex(patientResponse.getSex());
                        userFriendRecord.setAge(patientResponse.getAge());
                        userFriendRecord.setPhoneNum(patientResponse.getPhoneNum());
                        userFriendRecord.setUserId(callBack.service.userId);
                        // Every row is tagged 'patient'. The delete below uses this tag to pick
                        // patient rows, and the doctor task's delete uses it to skip them, which
                        // keeps the two lists apart in one table.
                        userFriendRecord.setRelateType("patient");
                        userFriendRecord.setOrgName(patientResponse.getOrgName());
                        userFriendRecord.setGroupName(patientResponse.getOrgName());
                        userFriendRecord.setFriendName(patientResponse.getUserName());
                        userFriendRecord.setFriendNameSpelling(PinyinUtil.toPinyin(StringUtil.toStringSafe(patientResponse.getUserName())));
                        userFriendRecord.setFriendNameHeadChar(PinyinUtil.toHeadChar(StringUtil.toStringSafe(patientResponse.getUserName())));
                        userFriendRecord.setFriendId(patientResponse.getUserId());
                        userFriendRecord.setFriendHead(patientResponse.getMd5());
                        userFriendRecord.setBirthday(patientResponse.getBirthday());
                        userFriendRecord.setDisease(patientResponse.getDisease());
                        userFriendRecord.setActivityFlag(patientResponse.getActivityFlag());
                        userFriendRecordList.add(userFriendRecord);
                    }


                    // Only this user's patient rows are deleted before the new list is inserted. A
                    // DbException in either step reports failure and returns before the success
                    // event.
                    try {
                        if (db.tableIsExist(UserFriendRecord.class)) {
                            db.execNonQuery("delete from USER_FRIEND_RECORD"
                                    + " WHERE USER_ID='" + callBack.service.userId + "' and RELATE_TYPE='patient'");
                        }
                        db.saveAll(userFriendRecordList);
                    } catch (DbException e) {
                        e.printStackTrace();
                        if (callBack.service.callback != null) EventBus.getDefault().post(new CommonModels.OptionState(false));
                        return;
                    }
                }

                // Reached after a successful save, or when the parsed list was null.
                EventBus.getDefault().post(new CommonModels.OptionState(true));
            }
            break;
            case 2:
                break;
        }
    }
}
