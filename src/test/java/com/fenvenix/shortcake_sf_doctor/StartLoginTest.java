package com.fenvenix.shortcake_sf_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMChatManager;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.standin.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Start (splash), login and activation. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.startBackend();
        ChatExchange.reset();
    }

    /** Starts the splash, lets its zone config and delay pass, returns the screen it opened. */
    private String splashHandsOver() {
        Activity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A non-empty stored web URL shows that the zone config reply has arrived. The three
        // seconds are looper time, not real time, and the splash must have finished by the end of
        // them.
        TestEnv.waitFor(() -> !"".equals(PreferenceUtil.get(splash, "key_dynamic_url_weburl", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Assumes the splash started a screen; a null intent here would throw a
        // NullPointerException.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginWhenNobodyIsLoggedInAndStoresZoneConfig() {
        assertEquals(LoginActivity.class.getName(), splashHandsOver());
        assertEquals(backend.getUrl() + "/web",
                PreferenceUtil.get(RuntimeEnvironment.getApplication(), "key_dynamic_url_weburl", ""));
        assertEquals("194", PreferenceUtil.get(RuntimeEnvironment.getApplication(), "MY_ZONE_CODE", ""));
    }

    @Test
    public void splashOpensMainWhenLoggedIn() {
        TestEnv.loginAsDoctor();
        assertEquals(MainActivity.class.getName(), splashHandsOver());
    }

    /**
     * Only fills the fields and clicks; the server reply may come later, so callers wait for its
     * effect.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_user_et)).setText(user);
        ((EditText) activity.findViewById(R.id.login_pswd_et)).setText(password);
        activity.findViewById(R.id.bt_login_button).performClick();
        return activity;
    }

    @Test
    public void loginWithSampleAccountOpensMainAndStoresIdentity() {
        // The sample account from stubs/sample-data.json.
        LoginActivity activity = login("13800000000", "123456");
        TestEnv.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // These assertions pin which login value each stored getter returns after a successful
        // login.
        SysApplication app = SysApplication.getInstance();
        assertEquals("doc001", app.getHxUsername());
        assertEquals("123456", app.getHxPassword());
        assertEquals("13800000000", app.getHxNickname());
        assertEquals("王医生", app.getHxAvatar());
        assertEquals("doc001", EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        // The toast text is the server's message; the test waits because the reply is
        // asynchronous.
        LoginActivity activity = login("13800000000", "654321");
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(EMChatManager.getInstance().isLoggedIn());
    }

    @Test
    public void blankFieldsAskForNameAndPassword() {
        // A password of only spaces counts as blank and is refused before any server call, so the
        // toast is already there with no waiting and no screen is started.
        LoginActivity activity = login("13800000000", "   ");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, in child
     * order, or null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void activationFromLoginScreenSetsThePasswordOnTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The activation link is found by its text; if it is missing, findText returns null and
        // the click throws.
        findText(login.getWindow().getDecorView(), "新用户激活").performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.reg_phone)).setText("13800000003");
        ((EditText) register.findViewById(R.id.reg_card)).setText("110101199004040044");
        ((EditText) register.findViewById(R.id.reg_pwd)).setText("Abc123");
        register.findViewById(R.id.bt_activate_button).performClick();
        TestEnv.waitFor(register::isFinishing);
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        JsonObject doctor = null;
        for (JsonElement e : backend.data().getAsJsonArray("doctors")) {
            if ("doc004".equals(e.getAsJsonObject().get("userId").getAsString())) {
                doctor = e.getAsJsonObject();
            }
        }
        assertEquals("Abc123", doctor.get("password").getAsString());
        assertEquals("1", doctor.get("activityFlag").getAsString());
    }

    @Test
    public void newerVersionShowsItsLogAndIgnoreClosesTheSplash() {
        // Both properties are set before the splash is built, so its update check sees them, and
        // they are cleared in finally so other tests do not.
        System.setProperty("umeng.latest.version", "2");
        System.setProperty("umeng.update.log", "修复了若干问题");
        try {
            Activity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
            TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());
            assertEquals("修复了若干问题", PreferenceUtil.get(splash, "umengUpdatelog", ""));
            // After ignoring the update, the splash finishes within the advanced three seconds and
            // does not open another screen.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            System.clearProperty("umeng.latest.version");
            System.clearProperty("umeng.update.log");
        }
    }
}
