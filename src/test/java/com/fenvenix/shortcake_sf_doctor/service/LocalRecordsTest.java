/*
 * Robolectric tests of the local database through FriendService and UserInfoService, with a bare
 * Activity as the context and doc001 as the current user. Rows are written straight through
 * DbHelper.createDb and then read back through the services, so each test checks both the stored
 * columns and the service's filtering. The last test builds an older friend table by hand to check
 * that opening the database upgrades it without losing the rows already there.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.model.UserInfo;
import com.fenvenix.shortcake_sf_doctor.util.JsonUtil;
import com.fenvenix.shortcake_sf_doctor.util.PinyinUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The local friend and user tables, read and written through the app's services. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The services read only rows whose user id is this current user.
        SysApplication.getInstance().setHxUsername("doc001");
    }

    /**
     * The pinyin spelling and head character are derived from the name, as the search and the
     * initial-letter sort read those fields.
     */
    private static UserFriendRecord friend(String userId, String friendId, String name, String relateType,
                                           String disease, String activityFlag, Integer sex) {
        UserFriendRecord record = new UserFriendRecord();
        record.setUserId(userId);
        record.setFriendId(friendId);
        record.setFriendName(name);
        record.setFriendNameSpelling(PinyinUtil.toPinyin(name));
        record.setFriendNameHeadChar(PinyinUtil.toHeadChar(name));
        record.setRelateType(relateType);
        record.setDisease(disease);
        record.setActivityFlag(activityFlag);
        record.setSex(sex);
        return record;
    }

    private static List<String> names(List<PatientBean> patients) {
        List<String> names = new ArrayList<String>();
        for (PatientBean patient : patients) {
            names.add(patient.getName());
        }
        return names;
    }

    @Test
    public void patientFiltersAndSearchReadOnlyTheDoctorsOwnRows() throws Exception {
        // Two patients and one doctor belong to doc001; the doc002 row must never show in its
        // results.
        DbHelper.createDb(activity).saveAll(Arrays.asList(
                friend("doc001", "p1", "张三", "patient", "1,4", "1", 1),
                friend("doc001", "p2", "李四", "patient", "2", "0", 2),
                friend("doc001", "d1", "赵医生", "专科医生", "", "1", null),
                friend("doc002", "p3", "张三丰", "patient", "1", "1", 1)));
        FriendService service = new FriendService(activity);

        // Both doc001 patients come back and the doctor row does not; 李四 sorts before 张三, and the
        // head character of 张三 is Z.
        List<PatientBean> all = service.getPatientList("3");
        assertEquals(Arrays.asList("李四", "张三"), names(all));
        assertEquals(Integer.valueOf(2), all.get(0).getSex());
        assertEquals("Z", all.get(1).getFirstPYCharacter());
        // The filter "4" keeps only the row with activityFlag "1", and "5" only the one with "0".
        assertEquals(Arrays.asList("张三"), names(service.getPatientList("4")));
        assertEquals(Arrays.asList("李四"), names(service.getPatientList("5")));
        // A search stays inside the last filter: 张三 is activated, so "not activated" finds nothing.
        assertEquals(0, service.searchPatients("zs").size());
        // Running filter "3" again widens the scope that the next searches stay inside.
        service.getPatientList("3");
        assertEquals(Arrays.asList("张三"), names(service.searchPatients("zs")));
        // The full spelling matches as well as the head characters ("zs" above).
        assertEquals(Arrays.asList("李四"), names(service.searchPatients("lisi")));
    }

    @Test
    public void userFieldUpdateChangesOnlyThatColumnOfTheStoredUser() throws Exception {
        // Stands for a server reply; populateFromMap copies these fields into the model before it
        // is saved.
        Map<String, String> server = new HashMap<String, String>();
        server.put("userId", "doc001");
        server.put("doctorName", "王医生");
        server.put("contactAddress", "旧地址");
        server.put("userPhoto", "");
        UserInfo info = new UserInfo();
        JsonUtil.populateFromMap(info, server);
        DbUtils db = DbHelper.createDb(activity);
        db.saveOrUpdate(info);

        UserInfoService service = new UserInfoService(activity);
        // The arguments are the column, the new value, its type name and the table.
        service.updateUserField("CONTACT_ADDRESS", "新地址", "String", "USER_INFO_RECORD");

        assertEquals("王医生", service.findUserInfo("doc001").getDoctorName());
        // A raw query reads the column itself, so the check does not depend on the model's
        // mapping.
        Cursor cursor = db.execQuery("select CONTACT_ADDRESS from USER_INFO_RECORD");
        cursor.moveToFirst();
        assertEquals("新地址", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void upgradeThatCannotCopyKeepsTheOldFriends() {
        // a version-2 table with a column the model no longer has
        SQLiteDatabase old = activity.openOrCreateDatabase(DbHelper.DB_NAME, 0, null);
        // The NOTE column and version 2 stand for the older layout; the row for p1 is what the
        // upgrade must keep.
        old.execSQL("CREATE TABLE USER_FRIEND_RECORD (ID INTEGER PRIMARY KEY, USER_ID TEXT, FRIEND_ID TEXT, NOTE TEXT)");
        old.execSQL("INSERT INTO USER_FRIEND_RECORD VALUES (1, 'doc001', 'p1', '')");
        old.setVersion(2);
        old.close();

        // Opening the database through FriendService runs the upgrade; finding p1 afterwards shows
        // the old row was kept.
        assertNotNull(new FriendService(activity).findFriendRecord("p1", activity));
    }
}
