/*
 * Shared app constants: lookup keys, code strings, integer codes, display labels, and three lookup
 * maps that the static block fills once during class initialization. The type strings pair with
 * the labels through MESSAGE_TYPE_LABELS, so a single map get turns a message type into its label.
 */
package com.fenvenix.shortcake_sf_doctor.common;

import java.util.HashMap;
import java.util.Map;

public final class AppConstants {
    public final static String APP_TAG = "shortcake_sf_doctor";

    /**
     * These are key names, not values: anything stored or passed under a key is found only by that
     * exact string.
     */
    public final static String BAIDU_CITY_CODE_KEY = "MY_BAIDU_CITY_CODE";
    
    public final static String ZONE_CODE_KEY = "MY_ZONE_CODE";
    
    public final static String CITY_NAME_KEY = "MY_CITY_NAME";
    
    public final static String PROVINCE_NAME_KEY = "MY_PROVINCE_NAME";
    
    public final static String DYNAMIC_URL_HEALTH_EDUCATION_KEY = "key_dynamic_url_healtheducation";
    
    public final static String DYNAMIC_URL_WEB_KEY = "key_dynamic_url_weburl";

    /**
     * The codes are strings, so "1" and the int 1 are not equal. The unknown and male KEY and CODE
     * pairs hold the same values.
     */
    public final static String GENDER_UNKNOWN_KEY = "0";
    public final static String GENDER_MALE_KEY = "1";
    public final static String GENDER_FEMALE_KEY = "4";
    public final static String GENDER_UNKNOWN_CODE = "0";
    public final static String GENDER_MALE_CODE = "1";

    public final static String RELATION_SPOUSE_CODE = "4";
    public final static String RELATION_OTHER_CODE = "3";
    public final static String RELATION_FATHER_CODE = "5";
    public final static String RELATION_MOTHER_CODE = "6";
    public final static String RELATION_CHILD_CODE = "1";
    public final static String RELATION_DAUGHTER_CODE = "4";

    public static final int STATUS_NONE = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;

    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    /**
     * The values 100, 101, 102, 103 and 1010 are all distinct, so a switch on them can tell every
     * case apart.
     */
    public static final int REQUEST_CODE_ALBUM = 102;
    public static final int REQUEST_CODE_CAMERA = 103;
    public static final int REQUEST_CODE_CROP = 1010;

    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UMENG_SECRET = "YOUR_UMENG_SECRET";
    public static final String UMENG_CHANNEL = "shortcake_sf_doctor";

    public static final String DIAGNOSIS_LABEL = "就诊";
    public static final String APPOINTMENT_LABEL = "预约";
    public static final String CANCEL_APPOINTMENT_LABEL = "取消预约";

    public static final String JOIN_PATIENT_LABEL = "患者入网提醒";
    public static final String JOIN_DOCTOR_LABEL = "医生加入团队提醒";
    public static final String PATIENT_WARNING_LABEL = "危险病人提醒";
    public static final String RESERVATION_LABEL = "预约提醒";
    public static final String CHAT_LABEL = "聊天";
    public static final String SIGN_FAMILY_LABEL = "签约提醒";
    /**
     * These strings are the keys of MESSAGE_TYPE_LABELS; a new type also needs a put in the static
     * block, or its lookup returns null.
     */
    public static final String RESERVATION_TYPE = "reservation";
    public static final String CHAT_TYPE = "chat";
    public static final String JOIN_PATIENT_TYPE = "join_patient";
    public static final String JOIN_DOCTOR_TYPE = "join_doctor";
    public static final String PATIENT_WARNING_TYPE = "patient_warning";
    public static final String SIGN_FAMILY_TYPE = "sign_family";

    public static final String HEALTH_EDUCATION_LABEL = "健康教育";
    public static final String HEALTH_RECORD_LABEL = "健康档案";

    
    public static final String INTENT_KEY_HEALTHY_MANAGER = "healthyManagerUserid";
    public static final String INTENT_KEY_DEFAULT = "defaultIntentKey";
    
    public static final String ROLE_PATIENT = "patient";
    public static final String ROLE_DOCTOR = "doctor";

    public static final String ROLE_PATIENT_NAME = "patient";
    
    public static final String RELATION_OTHER_NAME = "other";
    
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    
    public static final String APP_VERSION = "0.0.0.1";
    public static final String PLATFORM_ANDROID = "ANDROID";
    public static final String PLATFORM_IOS = "IOS";
    
    public static final String UMENG_UPDATE_LOG_KEY = "umengUpdatelog";
    
    public static final String UPDATE_LOG_TEXT = "性能优化,bug修复.";

    public static final String RESE_PATIENT_PAGE_KEY = "resePatientPage";
    public static final String RESE_CANCEL_KEY = "reseCancel";

    /**
     * 15000 ms is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;

    /**
     * A code that was never put here, such as "3", returns null from get.
     */
    public static final Map<String, String> GENDER_NAMES = new HashMap<String, String>();
    /**
     * A blank final must be assigned exactly once, here in the static block and before its puts.
     */
    public static final Map<String, String> MESSAGE_TYPE_LABELS;
    public static final Map<String, String> RELATION_NAMES = new HashMap<String, String>();

    public final static String SIGN_KEY_PREFIX = "YOUR_KEY";
    public final static String SIGN_KEY_SECRET = "YOUR_SIGN_SECRET";
    public final static String SIGN_KEY_SALT = "YOUR_SIGN_SALT";
    public final static String SIGN_KEY_FALLBACK = "YOUR_KEY";
    
    static {
        GENDER_NAMES.put("0", "未知");
        GENDER_NAMES.put("1", "男");
        GENDER_NAMES.put("2", "女");
        // "9" maps to an empty string, so it displays nothing, while an unlisted code yields null.
        GENDER_NAMES.put("9", "");
        
        // One map serves both directions because no code equals a name: get("2") gives 父亲 and
        // get("父亲") gives "2". The empty key maps to itself.
        RELATION_NAMES.put("", "");
        RELATION_NAMES.put("0", "其他");
        RELATION_NAMES.put("1", "配偶");
        RELATION_NAMES.put("2", "父亲");
        RELATION_NAMES.put("3", "母亲");
        RELATION_NAMES.put("4", "儿子");
        RELATION_NAMES.put("5", "女儿");
        RELATION_NAMES.put("其他", "0");
        RELATION_NAMES.put("配偶", "1");
        RELATION_NAMES.put("父亲", "2");
        RELATION_NAMES.put("母亲", "3");
        RELATION_NAMES.put("儿子", "4");
        RELATION_NAMES.put("女儿", "5");          

        MESSAGE_TYPE_LABELS = new HashMap<String, String>();
        // An empty type still gets a label; other types map to their *_LABEL constants, so "chat"
        // gives 聊天.
        MESSAGE_TYPE_LABELS.put("", "关注");
        MESSAGE_TYPE_LABELS.put(JOIN_DOCTOR_TYPE, JOIN_DOCTOR_LABEL);
        MESSAGE_TYPE_LABELS.put(JOIN_PATIENT_TYPE, JOIN_PATIENT_LABEL);
        MESSAGE_TYPE_LABELS.put(PATIENT_WARNING_TYPE, PATIENT_WARNING_LABEL);
        MESSAGE_TYPE_LABELS.put(CHAT_TYPE, CHAT_LABEL);
        MESSAGE_TYPE_LABELS.put(RESERVATION_TYPE, RESERVATION_LABEL);
        MESSAGE_TYPE_LABELS.put(SIGN_FAMILY_TYPE, SIGN_FAMILY_LABEL);
    }
}
