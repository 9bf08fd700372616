package com.fenvenix.shortcake_sf_doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvenix.shortcake_sf_doctor.model.PatientAbnormalWaringTipModel;
import com.fenvenix.shortcake_sf_doctor.service.MessageService;
import com.fenvenix.shortcake_sf_doctor.ui.manage.ManageFragment;
import com.fenvenix.shortcake_sf_doctor.ui.msg.ChatAllHistoryFragment;
import com.fenvenix.shortcake_sf_doctor.ui.msg.PatientAbnormalWarnsActivity;
import com.fenvenix.shortcake_sf_doctor.ui.msg.PatientJoinWarnsActivity;
import com.fenvenix.shortcake_sf_doctor.ui.msg.ReserManagerActivity;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatienDetailActivity;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientFragment;
import com.fenvenix.shortcake_sf_doctor.ui.user.UserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    /**
     * The order matters: loginAsDoctor needs the backend, the chat reset must come before the
     * login so no conversations are left from an earlier test, and the activity is built last so
     * that it starts with the doctor logged in.
     */
    @Before
    public void setUp() {
        TestEnv.startBackend();
        ChatExchange.reset();
        TestEnv.loginAsDoctor();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * attrs are read as name/value pairs, two at a time, so ("friendName", "张三") sets one
     * attribute; an odd count throws ArrayIndexOutOfBoundsException at attrs[i + 1].
     */
    private static EMMessage message(String body, String... attrs) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.addBody(new TextMessageBody(body));
        for (int i = 0; i < attrs.length; i += 2) {
            msg.setAttribute(attrs[i], attrs[i + 1]);
        }
        return msg;
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.maintab_msg_list);
    }

    /**
     * Waits first because a sent message reaches the list asynchronously, then looks the index up
     * again. It takes the row's adapter position as its child index, which matches only while
     * every row fits in the 2000-pixel layout and the list is not scrolled.
     */
    private View row(final String name) {
        TestEnv.waitFor(() -> rowIndex(name) >= 0);
        return laidOut(list()).getChildAt(rowIndex(name));
    }

    /**
     * A linear scan of the adapter that compares each item's user name and returns -1 when none
     * matches; every item must be an EMConversation or the cast throws.
     */
    private int rowIndex(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EMConversation) list.getAdapter().getItem(i)).getUserName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Robolectric never lays views out by itself, and without a layout getChildAt returns null.
     * The 480 by 2000 bounds leave room for every row these tests produce.
     */
    private static ListView laidOut(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * The avatar is found by a tag equal to the patient id, and it counts as shown only once its
     * bitmap is set. The cast assumes a BitmapDrawable, so any other drawable throws
     * ClassCastException.
     */
    private static boolean photoShown(ListView list, String id) {
        ImageView avatar = (ImageView) list.findViewWithTag(id);
        return avatar != null && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null;
    }

    private void click(String name) {
        View row = row(name);
        int i = rowIndex(name);
        // The row index is passed as both the position and the id.
        list().performItemClick(row, i, i);
    }

    @Test
    public void tabsListSearchFilterAndDelete() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_tabs);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(main.tabsAdapter.getItem(0) instanceof ChatAllHistoryFragment);
        assertTrue(main.tabsAdapter.getItem(1) instanceof PatientFragment);
        assertTrue(main.tabsAdapter.getItem(2) instanceof ManageFragment);
        assertTrue(main.tabsAdapter.getItem(3) instanceof UserFragment);

        // a patient's chat message: its row with the unread count, and the tab badge (the sample
        // notices sent at login are already there)
        TextView badge = (TextView) main.findViewById(R.id.frame_message).findViewById(R.id.unread_msg_number);
        // The baseline is read from the badge rather than fixed, because the sample notices
        // already add to it.
        int before = Integer.parseInt(badge.getText().toString());
        // The list size before the new chat arrives; once the search is cleared and the filter is
        // reset, it must come back to rows + 1.
        int rows = list().getAdapter().getCount();
        ChatExchange.send("pat001", "doc001", message("血压有点高", "friendName", "张三"));
        View chatRow = row("pat001");
        assertEquals("张三", ((TextView) chatRow.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) chatRow.findViewById(R.id.unread_msg_number)).getText().toString());
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // search by a reminder's label
        EditText search = (EditText) main.findViewById(R.id.msg_search_clearEditText);
        search.setText("入网");
        // The search matches a reminder's label as well as message text, so exactly one row
        // remains: join_patient.
        TestEnv.waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals("join_patient", ((EMConversation) list().getAdapter().getItem(0)).getUserName());
        search.setText("");
        TestEnv.waitFor(() -> list().getAdapter().getCount() == rows + 1);

        // the filter menu: 患者入网 shows only that kind
        main.findViewById(R.id.common_iv_right).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_join_patient).performClick();
        // The filter applies at once on the click, so no waitFor is needed here.
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("join_patient", ((EMConversation) list().getAdapter().getItem(0)).getUserName());
        assertEquals("患者入网提醒", ((TextView) main.findViewById(R.id.common_title)).getText().toString());
        main.findViewById(R.id.common_iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_all_msg).performClick();
        assertEquals(rows + 1, list().getAdapter().getCount());

        // delete the chat with its messages
        final View target = row("pat001");
        // A real long press would attach the row's AdapterContextMenuInfo; this override supplies
        // it, and rowIndex is evaluated only when the fragment asks for it.
        RoboMenuItem item = new RoboMenuItem(R.id.delete_message) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(target, rowIndex("pat001"), 0);
            }
        };
        main.tabsAdapter.getChatFragment().onContextItemSelected(item);
        assertEquals(-1, rowIndex("pat001"));
        // The conversation can still be fetched after the delete, but it holds no messages.
        assertEquals(0, EMChatManager.getInstance().getConversation("pat001").getMsgCount());
        // The badge drops back to its baseline, so the deleted chat's one unread message is
        // subtracted.
        assertEquals(String.valueOf(before), badge.getText().toString());
    }

    @Test
    public void searchFindsEveryMatchingGroup() {
        // Both group names contain the search term, so the search must match group names and keep
        // both rows, not just the first.
        ChatExchange.createGroup("g1", "高血压会诊群", "doc002", "doc001");
        ChatExchange.createGroup("g2", "糖尿病会诊群", "doc003", "doc001");
        ChatExchange.send("g1", "doc001", message("请看张伟的血压"));
        ChatExchange.send("g2", "doc001", message("请看陈刚的血糖"));
        TestEnv.waitFor(() -> rowIndex("g1") >= 0 && rowIndex("g2") >= 0);
        ((EditText) main.findViewById(R.id.msg_search_clearEditText)).setText("会诊");
        TestEnv.waitFor(() -> list().getAdapter().getCount() == 2);
        assertTrue(rowIndex("g1") >= 0 && rowIndex("g2") >= 0);
    }

    @Test
    public void doctorJoinRowShowsItsNotice() {
        // The join_doctor conversation comes from the sample notices, and its message field shows
        // the notice text.
        assertEquals("孙医生加入了您的团队", ((TextView) row("join_doctor").findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void warningListShowsThePatientsPhoto() {
        // the sample warnings (one for 张伟, p001, who has a photo on the server) are stored once announced
        TestEnv.waitFor(() -> new MessageService(main).getAbnormalWarnings().size() == 2);
        click("patient_warning");
        // Robolectric only records the intent that main started; replaying it in buildActivity
        // opens the screen with the same extras.
        ListView list = laidOut((ListView) Robolectric.buildActivity(PatientAbnormalWarnsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.lv_patient_abnormal));
        TestEnv.waitFor(() -> photoShown(list, "p001"));
    }

    @Test
    public void patientWarningOpensWarningsThenPatient() {
        // A full blood-pressure warning: the patient's identity, monitorType 1, the two readings
        // and the indicator code of each.
        ChatExchange.send("patient_warning", "doc001", message("李娜血压过高", "patientId", "p002", "name", "李娜",
                "sex", "2", "birthDay", "1972-07-08", "monitorType", "1", "BPU", "180", "BPD", "110",
                "BPUIndicator", "BPU_0003", "BPDIndicator", "BPD_0003"));
        // The click must wait for three things: the last message carries the name attribute,
        // patient_warning is the top conversation, and the store holds three warnings (the two
        // samples plus this one). An earlier click would open a list without the new row.
        TestEnv.waitFor(() -> EMChatManager.getInstance().getConversation("patient_warning").getLastMessage()
                .getStringAttribute("name", "").equals("李娜") && main.tabsAdapter.getChatFragment().getAdapter()
                .getItem(0).getUserName().equals("patient_warning")
                && new MessageService(main).getAbnormalWarnings().size() == 3);
        click("patient_warning");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientAbnormalWarnsActivity.class.getName(), intent.getComponent().getClassName());

        PatientAbnormalWarnsActivity warns = Robolectric.buildActivity(PatientAbnormalWarnsActivity.class, intent)
                .setup().get();
        ListView list = laidOut((ListView) warns.findViewById(R.id.lv_patient_abnormal));
        // The newest warning is the first child.
        View row = list.getChildAt(0);
        assertEquals("李娜", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("180", ((TextView) row.findViewById(R.id.bpu)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(warns).getNextStartedActivity();
        assertEquals(PatienDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The patientId extra comes from the message's patientId attribute.
        assertEquals("p002", detail.getStringExtra("patientId"));
    }

    @Test
    public void warningWithoutSexOrBirthdayStillShowsItsPatient() {
        // The sex and birthDay attributes are left out on purpose; monitorType 2 carries a
        // beforeDeal value in place of the blood-pressure fields.
        EMMessage warning = message("陈刚血糖过高", "patientId", "p003", "name", "陈刚",
                "monitorType", "2", "beforeDeal", "9.1", "beforeIndicator", "BSFPC_0003");
        ChatExchange.send("patient_warning", "doc001", warning);
        // stored once announced, newest first, in place of the sample warning of the same patient and type
        TestEnv.waitFor(() -> {
            // findAbnormalWarnings can return null here, which is why null is checked before
            // isEmpty.
            List<PatientAbnormalWaringTipModel> rows = new MessageService(main).findAbnormalWarnings(main);
            return rows != null && !rows.isEmpty() && rows.get(0).getMessageId().equals(warning.getMsgId());
        });
        // Built without an intent: the list reads the stored warnings and does not use extras.
        PatientAbnormalWarnsActivity warns = Robolectric.buildActivity(PatientAbnormalWarnsActivity.class).setup().get();
        ListView list = laidOut((ListView) warns.findViewById(R.id.lv_patient_abnormal));
        View row = list.getChildAt(0);
        // The value is shown with a space on each side, so the assertion includes them.
        assertEquals(" 9.1 ", ((TextView) row.findViewById(R.id.fasting_glu)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals("p003", shadowOf(warns).getNextStartedActivity().getStringExtra("patientId"));
    }

    @Test
    public void reservationWithoutUserIdIsRefused() {
        // the sample notices hold a visitor's reservation with no userId
        click("reservation");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReserManagerActivity.class.getName(), intent.getComponent().getClassName());
        ReserManagerActivity reser = Robolectric.buildActivity(ReserManagerActivity.class, intent).setup().get();
        ListView list = laidOut((ListView) reser.findViewById(R.id.lv_patient_abnormal));
        // The loop keeps the last row whose name matches; rows come from the laid-out children, so
        // the index is also a child index.
        int visitor = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("访客".equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                visitor = i;
            }
        }
        list.performItemClick(list.getChildAt(visitor), visitor, visitor);
        // This row shows a toast and does not start a screen.
        assertEquals("用户信息未找到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInElsewhereShowsConflictDialogAndReturnsToLogin() {
        ChatExchange.connectionError(-1014);
        TestEnv.waitFor(() -> main.isConflict);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("同一帐号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        // the chat session is over, so a new launch opens the login screen
        assertFalse(EMChatManager.getInstance().isLoggedIn());
        // The positive button finishes the main screen and opens the login screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinNoticeOpensTheNewPatient() {
        click("join_patient");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientJoinWarnsActivity.class.getName(), intent.getComponent().getClassName());
        PatientJoinWarnsActivity joins = Robolectric.buildActivity(PatientJoinWarnsActivity.class, intent).setup().get();
        ListView list = laidOut((ListView) joins.findViewById(R.id.lv_join_patient));
        // The first row of the join list belongs to p006 in the sample data.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(joins).getNextStartedActivity();
        assertEquals(PatienDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p006", detail.getStringExtra("patientId"));
    }

    @Test
    public void joinListTakesANewNoticeAndShowsThePatientsPhoto() {
        // A notice without attributes, sent before the list opens, so the list must handle a
        // notice that names no patient.
        ChatExchange.send("join_patient", "doc001", message("一位新患者加入了您的患者列表"));
        click("join_patient");
        ActivityController<PatientJoinWarnsActivity> joins = Robolectric.buildActivity(PatientJoinWarnsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView list = laidOut((ListView) joins.get().findViewById(R.id.lv_join_patient));
        // back on the list after a new notice for 张伟 (p001, who has a photo): it comes first
        ChatExchange.send("join_patient", "doc001", message("张伟加入了您的患者列表", "patientId", "p001", "name", "张伟"));
        // Pausing and resuming stands for coming back to the list; the resume reloads it, and
        // because its contents change the list is laid out again before it is read.
        joins.pause().resume();
        assertEquals("张伟", ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.name)).getText().toString());
        TestEnv.waitFor(() -> photoShown(list, "p001"));
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first press shows the exit tip and sets MainActivity.backPressed; the waitFor then
        // polls until the flag clears, which ends the two-second window.
        main.onBackPressed();
        assertEquals(main.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
        TestEnv.waitFor(() -> !MainActivity.backPressed);
        // With the window over, this counts as a first press again, so the activity stays open;
        // the press right after it falls inside the new window and finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
