/*
 * Serves the doctor's friend data. Asynchronous GET requests fetch friend, doctor and user info
 * from the server and pass the results to callback objects that receive this service. Query
 * methods read the locally cached UserFriendRecord rows of the logged-in user and turn them into
 * view beans for consultant doctors, patients and chat friends. Every local query is scoped by
 * userId, which is taken once from SysApplication when the service is built. getPatientList stores
 * its filter so that a later searchPatients call reuses it, and deleteFriends removes both the
 * local rows and the matching chat conversations.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import android.content.Context;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.ActionCallback;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.util.AgeCalculator;
import com.fenvenix.shortcake_sf_doctor.util.ListSorter;
import com.fenvenix.shortcake_sf_doctor.util.PinyinUtil;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.ChatFriendBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.ConsultDoctorBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendService {
    String TAG = "FriendService";
    Context context;
    /**
     * Captured once at construction, so this instance does not see a later change of login; every
     * local query filters on this value.
     */
    String userId = SysApplication.getInstance().getHxUsername();
    /**
     * Written by getPatientList and read by searchPatients; the empty default matches no case, so
     * a search made before any getPatientList call returns an empty list.
     */
    private String patientFilter = "";//当前类型
    ActionCallback callback;

    public FriendService() {
    }

    public FriendService(Context context) {
        this.context = context;
    }

    public FriendService(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 获取好友列表
    public void loadFriendList() {
        // The method returns at once and PatientListCallBack, given this service, handles the
        // reply. The user id is part of the path, and the content query parameter carries the JSON
        // {"terminal":"doctor"}.
        String url = ServerUrls.getBaseUrl() + "/web-external/friend/getFriendList/"
                + userId + ".do";
        HttpUtils httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("terminal", "doctor");
        String jsonStr = new Gson().toJson(params);
        RequestParams inparams = new RequestParams();
        inparams.addQueryStringParameter("content", jsonStr);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, inparams,
                new PatientListCallBack(this));
    }

    // 获取会诊专家列表
    public void loadDoctorList() {
        // Same request shape as loadFriendList, but DoctorListCallBack handles the reply.
        String url = ServerUrls.getBaseUrl() + "/web-external/friend/doctor/"
                + userId + ".do";
        HttpUtils httpUtils = new HttpUtils(AppConstants.TIMEOUT_MS);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("terminal", "doctor");
        String jsonStr = new Gson().toJson(params);
        RequestParams inparams = new RequestParams();
        inparams.addQueryStringParameter("content", jsonStr);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, inparams,
                new DoctorListCallBack(this));
    }

    // 获取会诊专家列表
    public List<ConsultDoctorBean> getConsultDoctorList() {
        List<ConsultDoctorBean> consultDoctorBeen = new ArrayList<ConsultDoctorBean>();
        DbUtils friendDb = DbHelper.createDb(context);
        List<UserFriendRecord> list = null;
        try {
            // Every row whose RELATE_TYPE is not "patient" counts as a consultant, so a new
            // relation type would show up here too. Rows come back ordered by FRIEND_NAME, and
            // that order is kept.
            list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                    .where("USER_ID", "=", userId)
                    .and("RELATE_TYPE", "!=", "patient")
                    .orderBy("FRIEND_NAME", false));
        } catch (DbException e) {
            // A failed query yields an empty list, not null, so callers cannot tell an error from
            // having no doctors.
            e.printStackTrace();
            return consultDoctorBeen;
        }

        if (list != null && list.size() > 0) {
            ConsultDoctorBean innerDoctor;
            for (UserFriendRecord record : list) {
                innerDoctor = new ConsultDoctorBean();
                copyToConsultDoctor(record, innerDoctor);
                consultDoctorBeen.add(innerDoctor);
            }
            return consultDoctorBeen;
        } else {
            return consultDoctorBeen;
        }
    }


    // 获取健康计划患者
    public List<PatientBean> getPatientList(String filter) {
        List<UserFriendRecord> list = null;
        List<PatientBean> patients = new ArrayList<>();
        // Stored before querying so that searchPatients applies the same filter, even if this
        // query then fails.
        this.patientFilter = filter;
        DbUtils friendDb = DbHelper.createDb(context);
        try {
            // filter must not be null, because a switch on a null String throws
            // NullPointerException; values outside "1" to "5" leave list null and give an empty
            // result.
            switch (filter) {
                // Filters 1, 2 and 4 look for the filter text itself inside DISEASE, so filter "2"
                // becomes DISEASE LIKE '%2%'. Filter 3 returns every patient.
                case "1":
                    list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                            .where("USER_ID", "=", userId)
                            .and("RELATE_TYPE", "=", "patient")
                            .and("DISEASE", "like", "%" + filter + "%"));
                    break;
                case "2":
                    list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                            .where("USER_ID", "=", userId)
                            .and("RELATE_TYPE", "=", "patient")
                            .and("DISEASE", "like", "%" + filter + "%"));
                    break;
                case "3":
                    list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                            .where("USER_ID", "=", userId)
                            .and("RELATE_TYPE", "=", "patient"));
                    break;
                case "4":
                    list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                            .where("USER_ID", "=", userId)
                            .and("RELATE_TYPE", "=", "patient")
                            .and("DISEASE", "like", "%" + filter + "%"));
                    break;
                case "5":
                    // Keeps patients whose ACTIVITY_FLAG is not "1"; under SQL rules a NULL flag
                    // fails the != test, so those rows are left out.
                    list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                            .where("USER_ID", "=", userId)
                            .and("RELATE_TYPE", "=", "patient")
                            .and("ACTIVITY_FLAG", "!=", "1"));
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return patients;
        }

        if (list != null && list.size() > 0) {
            PatientBean innerPatient;
            for (UserFriendRecord record : list) {
                innerPatient = new PatientBean();
                copyToPatient(record, innerPatient);
                patients.add(innerPatient);
            }
        }
        // 按拼音首字母排序
        ListSorter<PatientBean> listSorter = new ListSorter<PatientBean>();
        // ListSorter receives the getter name and "asc", so patients are ordered by their
        // firstPYCharacter value.
        listSorter.sort(patients, "getFirstPYCharacter", "asc");
        return patients;
    }


    // 获取会话列表
    public List<ChatFriendBean> getChatFriendList() {
        List<UserFriendRecord> list = null;
        List<ChatFriendBean> friendBeens = new ArrayList<ChatFriendBean>();
        DbUtils friendDb = DbHelper.createDb(context);
        try {
            // Covers all friends of the user, patients and doctors alike; the pinyin sort below
            // replaces the FRIEND_NAME order from the query.
            list = friendDb.findAll(Selector.from(UserFriendRecord.class)
                    .where("USER_ID", "=", userId)
                    .orderBy("FRIEND_NAME", false));
        } catch (DbException e) {
            e.printStackTrace();
            return friendBeens;
        }

        if (list != null && list.size() > 0) {
            ChatFriendBean innerFriend;
            for (UserFriendRecord record : list) {
                innerFriend = new ChatFriendBean();
                copyToChatFriend(record, innerFriend);
                friendBeens.add(innerFriend);
            }
        }
        // 按拼音首字母排序
        ListSorter<ChatFriendBean> listSorter = new ListSorter<ChatFriendBean>();
        // Here the sort keys come from the stored FRIEND_NAME_HEAD_CHAR, not from PinyinUtil.
        listSorter.sort(friendBeens, "getFirstPYCharacter", "asc");
        return friendBeens;
    }

    // 搜索健康计划患者
    public List<PatientBean> searchPatients(String searchKeyword) {
        List<UserFriendRecord> list = null;
        List<PatientBean> patients = new ArrayList<>();
        DbUtils friendDb = DbHelper.createDb(context);
        try {
            // Mirrors the cases of getPatientList and adds a keyword match on FRIEND_NAME,
            // FRIEND_NAME_SPELLING or FRIEND_NAME_HEAD_CHAR. WhereBuilder groups these so the OR
            // stays inside the AND conditions; for example, filter "3" with keyword "zh" returns
            // patients whose name, spelling or head chars contain "zh".
            switch(patientFilter) {
                case "1":
                    list = friendDb.findAll(Selector
                            .from(UserFriendRecord.class).where("USER_ID", "=", userId).and("DISEASE", "like", "%" + patientFilter + "%")
                            .and("RELATE_TYPE", "=", "patient")
                            .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_SPELLING", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + searchKeyword + "%")));
                    break;
                case "2":
                    list = friendDb.findAll(Selector
                            .from(UserFriendRecord.class).where("USER_ID", "=", userId).and("DISEASE", "like", "%" + patientFilter + "%")
                            .and("RELATE_TYPE", "=", "patient")
                            .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_SPELLING", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + searchKeyword + "%")));
                    break;
                case "3":
                    list = friendDb.findAll(Selector
                            .from(UserFriendRecord.class).where("USER_ID", "=", userId).and("RELATE_TYPE", "=", "patient")
                            .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_SPELLING", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + searchKeyword + "%")));
                    break;
                case "4":
                    list = friendDb.findAll(Selector
                            .from(UserFriendRecord.class).where("USER_ID", "=", userId).and("DISEASE", "like", "%" + patientFilter + "%").and("RELATE_TYPE", "=", "patient")
                            .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + searchKeyword + "%") .or("FRIEND_NAME_SPELLING", "like", "%" + searchKeyword + "%")
                            .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + searchKeyword + "%")));
                    break;
                case "5":
                    list = friendDb.findAll(Selector
                            .from(UserFriendRecord.class).where("USER_ID", "=", userId).and("RELATE_TYPE", "=", "patient")
                            .and("ACTIVITY_FLAG", "!=", "1")
                            .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_SPELLING", "like", "%" + searchKeyword + "%")
                                    .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + searchKeyword + "%")));
                    break;
            }

        } catch (DbException e) {
            e.printStackTrace();
            // An error falls through to an empty list; unlike getPatientList, the result is not
            // re-sorted and keeps the database order.
            list = null;
        }

        if (list != null && list.size() > 0) {
            PatientBean innerPatient;
            for (UserFriendRecord record : list) {
                innerPatient = new PatientBean();
                copyToPatient(record, innerPatient);
                patients.add(innerPatient);
            }
            return patients;
        } else {
            return patients;
        }
    }

    private void copyToConsultDoctor(UserFriendRecord record,
                                     ConsultDoctorBean cDoctor) {
        cDoctor.relateType = record.getRelateType();
        cDoctor.docname = record.getFriendName();
        cDoctor.friendId = record.getFriendId();
        cDoctor.groupname = record.getOrgName();
        cDoctor.disease = record.getDisease();
    }

    private void copyToPatient(UserFriendRecord record, PatientBean patient) {
        patient.name = record.getFriendName();
        patient.orgName = record.getOrgName();
        patient.groupName = record.getGroupName();
        patient.disease = record.getDisease();
        patient.activityFlag = record.getActivityFlag();
        patient.sex = record.getSex();
        patient.phoneNum = record.getPhoneNum();
        // The index letter is kept only when getFirstSpell returns exactly one uppercase A to Z
        // character: "Z" stays "Z", while "z", "ZH" or a digit become "#".
        String id = PinyinUtil.getFirstSpell(record.getFriendName());
        if (id.matches("[A-Z]")) {
            patient.firstPYCharacter = id;
        } else {
            patient.firstPYCharacter = "#";
        }
        // Both a real null and the literal text "null" mean there is no birthday. Any exception
        // from AgeCalculator is swallowed and leaves ageStr empty, and a computed age of 35
        // becomes "35岁".
        if (record.getBirthday() != null && !"".equals(record.getBirthday())
                && !"null".equals(record.getBirthday())) {
            try {
                patient.ageStr = String.valueOf(AgeCalculator
                        .getAge(record.getBirthday()))
                        + "岁";
            } catch (Exception e) {
                patient.ageStr = "";
            }
        } else {
            patient.ageStr = "";
        }
        patient.friendId = record.getFriendId();
    }

    /**
     * The group name comes from ORG_NAME, as in copyToConsultDoctor. The index letter is taken
     * straight from the stored head character, without the A to Z check used for patients.
     */
    private void copyToChatFriend(UserFriendRecord record,
                                  ChatFriendBean friend) {
        friend.setRelateType(record.getRelateType());
        friend.setFriendName(record.getFriendName());
        friend.setFriendId(record.getFriendId());
        friend.setGroupName(record.getOrgName());
        friend.setFirstPYCharacter(record.getFriendNameHeadChar());
    }

    //在数据库中根据关键字搜索
    public List<UserFriendRecord> searchFriendRecords(String keyword) {
        DbUtils dbUtils = DbHelper.createDb(context);
        List<UserFriendRecord> list = null;
        try {
            // Searches all friends of the user, whatever their RELATE_TYPE; a % or _ in the
            // keyword acts as a LIKE wildcard.
            list = dbUtils.findAll(Selector
                    .from(UserFriendRecord.class)
                    .where("USER_ID", "=", userId)
                    .and(WhereBuilder.b("FRIEND_NAME", "like", "%" + keyword + "%")
                            .or("FRIEND_NAME_SPELLING", "like", "%" + keyword + "%")
                            .or("FRIEND_NAME_HEAD_CHAR", "like", "%" + keyword + "%")));

        } catch (DbException e) {
            e.printStackTrace();
            // Returns null on a database error, so callers must handle null.
            list = null;
        }
        return list;
    }

    //根据好友id查找好友基本信息
    public UserFriendRecord findFriendRecord(String friendId, Context context) {
        // Uses the context passed in rather than the field, but still scopes by the userId field;
        // returns null when nothing matches or when the query fails.
        DbUtils dbUtils = DbHelper.createDb(context);
        UserFriendRecord record = null;
        try {
            record = dbUtils.findFirst(Selector.from(UserFriendRecord.class)
                    .where("USER_ID", "=", userId)
                    .and("FRIEND_ID", "=", friendId));

        } catch (DbException e) {
            e.printStackTrace();
            record = null;
        }
        return record;
    }

    public void deleteFriends(List<String> friendsId, Context context){
        // A null list does nothing, and ids that StringUtil.isEmpty rejects are skipped. Each
        // delete is scoped to the current login, read fresh from SysApplication here rather than
        // from the userId field.
        if(friendsId!=null){
            DbUtils dbUtils = DbHelper.createDb(context);
            for(String hxusername: friendsId){
                if(!StringUtil.isEmpty(hxusername)){
                    try {
                        // The conversation is removed only after the row delete succeeds; a
                        // DbException skips it for that id, and the loop goes on with the next
                        // one.
                        dbUtils.delete(UserFriendRecord.class, WhereBuilder.b("FRIEND_ID","=",hxusername)
                                .and("USER_ID","=",SysApplication.getInstance().getHxUsername()));
                        //同时删除环信中的该会话
                        EMChatManager.getInstance().deleteConversation(hxusername);
                    } catch (DbException e) {
                        e.printStackTrace();
                        Log.e(TAG, "好友删除失败：" + e.getMessage());
                    }
                }
            }
        }
    }


    //获取用户基本信息
    public void loadUserInfo(String username) {
        // Uses the default HttpUtils timeout rather than AppConstants.TIMEOUT_MS;
        // FriendInfoCallback receives the reply asynchronously.
        HttpUtils http = new HttpUtils();
        // 发送请求
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("terminal", "doctor");
        String jsonStr = new Gson().toJson(params);

        Log.d(TAG, "获取好友基本信息：" + username + jsonStr);

        RequestParams inperams = new RequestParams();
        inperams.addQueryStringParameter("content", jsonStr);
        String url = ServerUrls.getBaseUrl() + "/web-external/user/info/" + username + ".do";
        http.send(HttpRequest.HttpMethod.GET,
                url,
                inperams, new FriendInfoCallback(this));


    }

    //获取好友基本信息
    public void loadFriendInfo(String friendId, Context context) {
        HttpUtils http = new HttpUtils();
        String url = ServerUrls.getBaseUrl() + "/web-external/friend/getFriendInfo/" + friendId + ".do";
        // Sent with no query parameters; ReservePatientCallback receives the context and friendId
        // to act on the reply.
        http.send(HttpRequest.HttpMethod.GET,
                url,
                null, new ReservePatientCallback(this, context, friendId));
    }
    //获取好友基本信息
    public void loadFriendInfoWithReseId(String friendId, String reseId, Context context) {
        HttpUtils http = new HttpUtils();
        String url = ServerUrls.getBaseUrl() + "/web-external/friend/getFriendInfo/" + friendId + ".do";
        // Same request as loadFriendInfo; the only difference is that reseId is also passed to
        // ReserveCancelCallback.
        http.send(HttpRequest.HttpMethod.GET,
                url,
                null, new ReserveCancelCallback(this, context, friendId, reseId));
    }
}
