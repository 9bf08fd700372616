/*
 * Robolectric tests cover the doctor's me tab and its profile screens: logout, photo upload,
 * password and phone changes, name, sex and address edits, message settings, about and terms. Each
 * test gets a backend from TestEnv, resets ChatExchange, logs in as a doctor and keeps the
 * application context. Results are checked on screen, through toasts, texts and started intents,
 * and at the source, in the backend's doctor JSON for doc001 or in the local USER_INFO_RECORD
 * table. Incoming chat from doc002 is injected through ChatExchange to test how messages are
 * notified while the app is in the background.
 */
package com.fenvenix.shortcake_sf_doctor.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvenix.shortcake_sf_doctor.LoginActivity;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.TestEnv;
import com.fenvenix.shortcake_sf_doctor.api.DbHelper;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.hx.helper.BaseHxSdkHelper;
import com.fenvenix.shortcake_sf_doctor.service.UserInfoService;
import com.fenvenix.standin.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestEnv.startBackend();
        // Reset before the login, so each test's login and injected messages start from a reset
        // exchange.
        ChatExchange.reset();
        TestEnv.loginAsDoctor();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Linear search of the backend's doctors array. It returns the live JsonObject, so every call
     * reflects the latest server-side change; it returns null if doc001 is absent, which makes
     * callers fail with a NullPointerException.
     */
    private JsonObject doctor() {
        for (JsonElement doctor : backend.data().getAsJsonArray("doctors")) {
            if ("doc001".equals(((JsonObject) doctor).get("userId").getAsString())) {
                return (JsonObject) doctor;
            }
        }
        return null;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void colleagueSends(String text) {
        // Built as a received text message and sent from doc002 to doc001, the logged-in doctor,
        // so it arrives as incoming chat.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        ChatExchange.send("doc002", "doc001", message);
    }

    @Test
    public void meTabShowsServerNameAndLogsOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main_tabs)).setCurrentItem(3);
        UserFragment fragment = (UserFragment) main.tabsAdapter.getItem(3);
        TextView name = (TextView) fragment.getView().findViewById(R.id.userName_Tv);
        // The name comes from the server asynchronously, hence the wait instead of a direct
        // assertion.
        TestEnv.waitFor(() -> "王医生".equals(name.getText().toString()));

        fragment.getView().findViewById(R.id.user_logout_rl).performClick();
        // The confirm button sits inside the fragment's own logout dialog, not in a platform
        // AlertDialog.
        fragment.logoutDialog.findViewById(R.id.confirm).performClick();
        TestEnv.waitFor(main::isFinishing);
        // Logging out must also mark the doctor offline on the backend and clear the chat
        // manager's current user.
        assertFalse(doctor().get("online").getAsBoolean());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activities may be started first, so the queue is drained until LoginActivity
        // appears. If it never does, next ends as null and the following line throws instead of
        // failing an assertion.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meTabViewBuiltAgainInPagerShowsName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_tabs);
        UserFragment fragment = (UserFragment) main.tabsAdapter.getItem(3);
        View first = fragment.getView();
        // a pager that keeps fewer pages drops the tab's view and builds a new one on return
        pager.setOffscreenPageLimit(1);
        pager.setCurrentItem(3);
        // The identity check proves only that a different view object now exists; the wait below
        // shows that the rebuilt view is filled with the name again.
        assertTrue(fragment.getView() != first);
        TextView name = (TextView) fragment.getView().findViewById(R.id.userName_Tv);
        TestEnv.waitFor(() -> "王医生".equals(name.getText().toString()));
    }

    @Test
    public void newPhotoReachesServerOnlyWhenOnline() {
        UserInfoActivity info = start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        // The 150x150 bitmap goes under the "data" extra, the shape of the crop result that
        // onActivityResult reads.
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        Intent cropped = new Intent().putExtra("data", photo);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection. The original info is saved first
        // and restored afterwards, so the later upload can reach the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Calling onActivityResult directly with the crop request code skips the pick and crop
        // steps, so only the network check is exercised.
        info.onActivityResult(AppConstants.REQUEST_CODE_CROP, Activity.RESULT_OK, cropped);
        assertEquals("操作失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        // 相册 -> crop -> upload
        info.findViewById(R.id.user_info_photo_rl).performClick();
        // The negative button is the gallery choice; idle() runs the work it posted, so the
        // ACTION_PICK intent is queued before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the picked image URI back to the activity, which must then start
        // the crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The upload is done once the backend's doctor record has a photo; the progress dialog
        // must then be dismissed.
        TestEnv.waitFor(() -> doctor().has("photo"));
        TestEnv.waitFor(() -> !info.progressDialog.isShowing());
    }

    @Test
    public void passwordChangeIsStoredAndNeededForPhoneChangeAndLogin() {
        UserInfoPasswordActivity pwd = start(UserInfoPasswordActivity.class,
                new Intent(app, UserInfoPasswordActivity.class).putExtra("userPhone", "13800000000"));
        pwd.pwdInput.setText("Abc789");
        // Upper case, lower case and digits in six characters rate as 高级 in the strength label.
        assertEquals("高级", pwd.pwdLevelView.getText().toString());
        pwd.surePwdInput.setText("Abc788");
        pwd.findViewById(R.id.bt_save_pwd).performClick();
        // Mismatched confirmation is refused locally with the resource toast, and the save is not
        // accepted.
        assertEquals(pwd.getString(R.string.Two_input_password), ShadowToast.getTextOfLatestToast());
        pwd.surePwdInput.setText("Abc789");
        pwd.findViewById(R.id.bt_save_pwd).performClick();
        // The backend stores the new password exactly as typed; the activity finishes only after
        // that.
        TestEnv.waitFor(() -> "Abc789".equals(doctor().get("password").getAsString()));
        TestEnv.waitFor(pwd::isFinishing);
        // No log line may contain the new password text.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Abc789")));

        // the phone number row asks for the current password first
        UserInfoActivity info = start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        info.findViewById(R.id.rl_user_info_id).performClick();
        // The dialog checks against the changed password, so 123456 gets 密码错误！ and only Abc789
        // opens the phone screen.
        info.passwordDialog.getInputView().setText("123456");
        info.passwordDialog.findViewById(R.id.confirm).performClick();
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        info.passwordDialog.getInputView().setText("Abc789");
        info.passwordDialog.findViewById(R.id.confirm).performClick();
        assertEquals(UserInfoTelActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // the next login needs the new password
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_user_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pswd_et)).setText("123456");
        login.findViewById(R.id.bt_login_button).performClick();
        // The login rejection comes back asynchronously, so the toast is polled rather than read
        // at once.
        TestEnv.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_pswd_et)).setText("Abc789");
        login.findViewById(R.id.bt_login_button).performClick();
        TestEnv.waitFor(login::isFinishing);
    }

    @Test
    public void phoneChangeChecksNumberAndTakesServerCode() {
        // The device id is part of the key under which the backend files SMS codes, as the key
        // below shows.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        UserInfoTelActivity tel = start(UserInfoTelActivity.class,
                new Intent(app, UserInfoTelActivity.class).putExtra("tel", "13800000000"));
        EditText phone = (EditText) tel.findViewById(R.id.reg_phone);
        Button getCode = (Button) tel.findViewById(R.id.regbt_getvalidation);
        phone.setText("1380000");
        // A seven-digit number is refused with a toast, and the button stays enabled; the
        // eleven-digit one is accepted and disables it.
        getCode.performClick();
        assertEquals(tel.getString(R.string.input_tips_telphone), ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isEnabled());

        phone.setText("13911112222");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        String key = "860000000000001/13911112222";
        // The code is generated by the backend and stored under "deviceId/phone"; the test copies
        // it from there rather than guessing it.
        TestEnv.waitFor(() -> backend.data().getAsJsonObject("smsCodes").has(key));
        ((EditText) tel.findViewById(R.id.reg_security_code))
                .setText(backend.data().getAsJsonObject("smsCodes").get(key).getAsString());
        // The title bar's right button submits the new number.
        tel.findViewById(R.id.common_tv_right).performClick();
        TestEnv.waitFor(tel::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Both the backend login name and the app's Hx nickname must change to the new number.
        assertEquals("13911112222", doctor().get("loginName").getAsString());
        assertEquals("13911112222", SysApplication.getInstance().getHxNickname());
    }

    @Test
    public void nameSexAndAddressScreensSaveToLocalRow() throws Exception {
        // The controller is kept so the screen can be paused and resumed later, which makes it
        // reread the local data.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        UserInfoService service = new UserInfoService(info);
        // loadUserInfo fills the local row for doc001; the wait makes sure the row exists before
        // the edit screens read it.
        service.loadUserInfo(null, info);
        TestEnv.waitFor(() -> service.findUserInfo("doc001") != null);

        info.findViewById(R.id.user_info_name).performClick();
        // The intent the info screen started is passed straight into the name screen, so any
        // extras it carries are used as sent.
        UserInfoNameActivity name = start(UserInfoNameActivity.class, shadowOf(info).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.userinfo_name_editText)).setText("王建国");
        name.findViewById(R.id.userinfo_name_save).performClick();
        assertTrue(name.isFinishing());
        // Pausing and resuming makes the info screen redraw its name from the local row.
        controller.pause().resume();
        assertEquals("王建国", ((TextView) info.findViewById(R.id.user_info_name_tv)).getText().toString());

        info.findViewById(R.id.user_info_address).performClick();
        UserInfoAddressActivity address = start(UserInfoAddressActivity.class, shadowOf(info).getNextStartedActivity());
        EditText addressText = (EditText) address.findViewById(R.id.userinfo_address_edittext);
        // The address screen is prefilled from the local row.
        assertEquals("北京市东城区和平里1号", addressText.getText().toString());
        addressText.setText("北京市东城区和平里2号");
        address.findViewById(R.id.common_tv_right).performClick();
        // Checked with no wait, so the address must reach the local row before the click returns.
        assertEquals("北京市东城区和平里2号", service.findUserInfo("doc001").getContactAddress());

        UserInfoSexActivity sex = start(UserInfoSexActivity.class,
                new Intent(app, UserInfoSexActivity.class).putExtra("sex", "男"));
        sex.findViewById(R.id.userinfo_woman_rb).performClick();
        assertTrue(sex.isFinishing());
        // A raw query confirms the SEX column itself holds 女; the cursor is closed after reading.
        Cursor cursor = DbHelper.createDb(info).execQuery("select SEX from USER_INFO_RECORD where USER_ID='doc001'");
        cursor.moveToFirst();
        assertEquals("女", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void settingsAboutAndTermsScreens() {
        ActivityController<UserInfoMsgSettingActivity> controller =
                Robolectric.buildActivity(UserInfoMsgSettingActivity.class).setup();
        UserInfoMsgSettingActivity settings = controller.get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 声音 off; a message that comes while the app is in the background is notified without sound
        settings.findViewById(R.id.msg_sound).performClick();
        controller.pause();
        colleagueSends("明天下午会诊");
        // Exactly one notification appears, carrying the message text and a channel without sound.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("明天下午会诊", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(notifications.getNotificationChannel(shown.getChannelId()).getSound());
        // Clearing the notifications makes the next count start from zero.
        notifications.cancelAll();

        controller.resume();
        // Turning notifications off hides the sound row and disables both the Hx helper setting
        // and the chat option for background notifications.
        settings.findViewById(R.id.msg_img_notification).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_msg_sound).getVisibility());
        assertFalse(BaseHxSdkHelper.getInstance().getSettings().isNotificationEnabled());
        assertFalse(EMChatManager.getInstance().getChatOptions().getShowNotificationInBackgroud());
        controller.pause();
        colleagueSends("好的");
        // With notifications off, a background message posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        UserInfoVersionActivity about = start(UserInfoVersionActivity.class, new Intent(app, UserInfoVersionActivity.class));
        assertEquals("版本号  1.0", ((TextView) about.findViewById(R.id.msg_version)).getText().toString());
        assertEquals("性能优化,bug修复.", ((TextView) about.findViewById(R.id.tv_version_content)).getText().toString());
        about.findViewById(R.id.common_back).performClick();
        assertTrue(about.isFinishing());

        UserInfoProtocolActivity terms = start(UserInfoProtocolActivity.class, new Intent(app, UserInfoProtocolActivity.class));
        // The terms page is loaded from a bundled asset, not from the network.
        assertEquals("file:///android_asset/html/sf-protocol.html",
                shadowOf((WebView) terms.findViewById(R.id.protocol_detail)).getLastLoadedUrl());
    }
}
