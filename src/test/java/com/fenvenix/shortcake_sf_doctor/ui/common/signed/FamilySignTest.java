/*
 * Drives the doctor's family-signing screens end to end under Robolectric against a local HTTP
 * backend. The tests cover the path from the patients tab to the family list, then a family's
 * members, then a member's health archive, along with replying to, terminating and receiving
 * signing notices. Each screen is reached by reading the intent the previous one started and
 * building the target from it. Results are checked in the views and in backend.data(), the
 * server's JSON. Across the tests a family's status is "" while pending, "4" once rejected, "1"
 * once signed and "0" once terminated.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.TestEnv;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean.SignFamilyBean;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatientFragment;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.standin.BackendServer;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs under Robolectric, so views, the main looper, dialogs and toasts are all driven and
 * inspected from the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySignTest {

    /**
     * Kept so status() can read what the server actually stored after a reply, not just what the
     * screen shows.
     */
    private BackendServer backend;
    /**
     * Built fresh for each test in setUp, so every test starts on the home screen with nothing
     * already started.
     */
    private MainActivity main;

    /**
     * Order matters: the backend, the cleared chat exchange and the doctor's login must all be in
     * place before MainActivity is built, because whatever the activity loads on creation depends
     * on them.
     */
    @Before
    public void setUp() {
        backend = TestEnv.startBackend();
        // Clears messages delivered in an earlier test, so notices sent in one test never show up
        // in the next.
        ChatExchange.reset();
        TestEnv.loginAsDoctor();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The patients tab's header opens the signed families, once the tab has stored its patients. */
    private FamilySignList4PatientActivity openFromPatientsTab() {
        ((ViewPager) main.findViewById(R.id.vp_main_tabs)).setCurrentItem(1);
        // Tab index 1 is the patients tab; the fragment comes from the adapter, not from the view
        // tree.
        PatientFragment tab = (PatientFragment) main.tabsAdapter.getItem(1);
        // 8 rows means the header row plus the 7 patients, so the list has loaded and the header
        // is clickable.
        TestEnv.waitFor(() -> tab.getView() != null
                && ((ListView) tab.getView().findViewById(R.id.patient_list_view)).getCount() == 8);
        tab.getView().findViewById(R.id.ll_listview_head).performClick();
        FamilySignList4PatientActivity families = next(main, FamilySignList4PatientActivity.class);
        TestEnv.waitFor(() -> list(families).getAdapter() != null);
        return families;
    }

    /**
     * Fails with an assertion if the last started activity is of another type, and with a
     * NullPointerException if nothing was started at all.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the very intent that was started, so its extras reach the
        // screen just as a real launch would deliver them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.id_swipelistview);
    }

    /**
     * Asks the adapter for a new view (null convertView) each time, so the row shows the adapter's
     * current data even though it is never laid out or attached.
     */
    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger put down at (x, y), moved dx across, then lifted. */
    private static void drag(View view, float x, float y, float dx) {
        // All events share one down time, as a single gesture needs; later events are stamped 10
        // ms apart and the up event at 50 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at quarter steps: dragging from x 400 with dx -120 gives 370, 340, 310 and
        // 280. When dx is 0 the loop is skipped and the gesture is a plain tap.
        for (int i = 1; i <= 4 && dx != 0; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Lets posted runnables and animations, such as a row sliding open, finish before the test
        // looks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Scans the server's families array for the sign id; returns null when no family matches.
     */
    private String status(String signId) {
        for (JsonElement f : backend.data().getAsJsonArray("families")) {
            JsonObject family = f.getAsJsonObject();
            if (signId.equals(family.get("signId").getAsString())) {
                return family.get("status").getAsString();
            }
        }
        return null;
    }

    /**
     * Opens the members screen directly, skipping the family list, by passing the family bean
     * under the same extra key the list uses.
     */
    private static FamilySignListManagerActivity members(String userId, String userName) {
        SignFamilyBean bean = new SignFamilyBean();
        bean.setUserId(userId);
        bean.setUserName(userName);
        Intent intent = new Intent().putExtra("defaultIntentKey", bean);
        FamilySignListManagerActivity members = Robolectric.buildActivity(FamilySignListManagerActivity.class, intent)
                .setup().get();
        // The members load runs asynchronously, so rows exist only once the adapter is set.
        TestEnv.waitFor(() -> list(members).getAdapter() != null);
        return members;
    }

    @Test
    public void familiesThenMembersThenArchive() {
        // Row 0 is the pending request and row 1 the already signed family, which the visibility
        // checks below confirm.
        FamilySignList4PatientActivity families = openFromPatientsTab();
        assertEquals(2, list(families).getAdapter().getCount());
        // the pending request can be accepted, the signed family only cancelled
        assertEquals("郑华", text(row(families, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(families, 0).findViewById(R.id.sign_confirm).getVisibility());
        assertEquals("吴敏", text(row(families, 1), R.id.tv_name));
        assertEquals(View.GONE, row(families, 1).findViewById(R.id.sign_confirm).getVisibility());
        assertEquals(View.VISIBLE, row(families, 1).findViewById(R.id.sign_cancel).getVisibility());

        // The view argument may be null because only the position and id reach the click listener.
        list(families).performItemClick(null, 0, 0);
        FamilySignListManagerActivity members = next(families, FamilySignListManagerActivity.class);
        TestEnv.waitFor(() -> list(members).getAdapter() != null);
        assertEquals(3, list(members).getAdapter().getCount());
        assertEquals("郑华(家庭代表)", text(row(members, 0), R.id.tv_name));
        // The representative's row shows the family's total: 3 signed members, matching the three
        // rows.
        assertEquals("家庭情况: 签约3人", text(row(members, 0), R.id.tv_relationship));
        assertEquals("林芳", text(row(members, 1), R.id.tv_name));
        assertEquals("代表关系: 配偶", text(row(members, 1), R.id.tv_relationship));
        // Only the representative's row shows the selection area; a member's row hides it.
        assertEquals(View.GONE, row(members, 1).findViewById(R.id.ll_select).getVisibility());

        list(members).performItemClick(null, 1, 1);
        SignedHealthyProfileActivity archive = next(members, SignedHealthyProfileActivity.class);
        View page = archive.getWindow().getDecorView();
        // The archive loads asynchronously, so the test waits on the name before checking the
        // other fields.
        TestEnv.waitFor(() -> text(page, R.id.input_name_tv).equals("林芳"));
        assertEquals("女", text(page, R.id.input_sex_tv));
        assertEquals("110101198012030008", text(page, R.id.input_idcard_tv));
        assertEquals("160", text(page, R.id.input_height_tv));
        assertEquals("青霉素", text(page, R.id.input_allergy_tv));
        assertEquals("规律运动", text(page, R.id.input_life_style_tv));
    }

    @Test
    public void rejectThenAcceptReplyToTheRequest() {
        FamilySignListManagerActivity members = members("p007", "郑华");
        // On a pending request the cancel button means reject; the status moves to "4" both in the
        // screen's signInfo and on the server.
        row(members, 0).findViewById(R.id.sign_cancel).performClick();
        TestEnv.waitFor(() -> "4".equals(members.signInfo.getStatus()));
        assertEquals("4", status("sign001"));
        assertEquals("已拒绝", text(row(members, 0), R.id.tv_signed));
        // A rejected request has nothing left to cancel, so the button is hidden.
        assertEquals(View.GONE, row(members, 0).findViewById(R.id.sign_cancel).getVisibility());

        // a fresh request again: accepting signs the family, and the cancel button turns into 解约
        TestEnv.startBackend();
        // Reloads from the server by hand, because nothing else tells the open screen that the
        // data has changed.
        members.loadMembers();
        TestEnv.waitFor(() -> "".equals(members.signInfo.getStatus()));
        // Accepting changes the status to "1"; after that the row shows the signed label and the
        // cancel button becomes a terminate button.
        row(members, 0).findViewById(R.id.sign_confirm).performClick();
        TestEnv.waitFor(() -> "1".equals(members.signInfo.getStatus()));
        assertEquals("1", status("sign001"));
        View rep = row(members, 0);
        assertEquals(View.GONE, rep.findViewById(R.id.sign_confirm).getVisibility());
        assertEquals("解约", text(rep, R.id.sign_cancel));
        assertEquals(View.VISIBLE, rep.findViewById(R.id.tv_signed).getVisibility());
    }

    @Test
    public void replyAnsweredByAnErrorPageOrNoResultTypeShowsFailure() throws Exception {
        FamilySignListManagerActivity members = members("p007", "郑华");
        // Two bad replies are tried: an HTML error page, and JSON that has no result type at all.
        for (String body : new String[]{"<html><body><h1>502 Bad Gateway</h1></body></html>", "{\"message\":\"\"}"}) {
            // While this server is running, the reply request gets the given body instead of a
            // normal answer.
            HttpServer page = TestEnv.serveEverywhere(body);
            // Clears earlier toasts, so the wait below can only pass on the failure toast from
            // this loop pass.
            ShadowToast.reset();
            row(members, 0).findViewById(R.id.sign_cancel).performClick();
            TestEnv.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
            // Stops the server at once, before the next body is tried.
            page.stop(0);
        }
        // Neither failed reply changed anything: the request is still pending on the server.
        assertEquals("", status("sign001"));
    }

    @Test
    public void terminateEndsTheSigningAndDropsDisease4() {
        FamilySignList4PatientActivity families = openFromPatientsTab();
        // Row 1 is the signed family, so its cancel button asks, through a confirm dialog naming
        // the family, whether to terminate.
        row(families, 1).findViewById(R.id.sign_cancel).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定与吴敏解除签约?", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.confirm).performClick();

        // The list's own bean changes to "0", so the row built afterwards hides the cancel button.
        TestEnv.waitFor(() -> "0".equals(families.signList.get(1).getStatus()));
        assertEquals("0", status("sign002"));
        assertEquals(View.GONE, row(families, 1).findViewById(R.id.sign_cancel).getVisibility());
        // Terminating also updates the locally stored friend record of p005, which then reports
        // disease "1".
        assertEquals("1", new FriendService(families).findFriendRecord("p005", families).getDisease());
    }

    @Test
    public void signNoticeOpensMembersAndSwipeRemoves() {
        // a later notice from the same family and one about another family's termination
        EMMessage again = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        again.addBody(new TextMessageBody("郑华再次申请家庭签约"));
        again.setAttribute("userId", "p007");
        again.setAttribute("userName", "郑华");
        again.setAttribute("signId", "sign001");
        again.setAttribute("total", "3");
        again.setAttribute("signStatus", "");
        // The later times make both notices newer than the message already in the conversation,
        // and make the termination notice the newest of all.
        again.setMsgTime(System.currentTimeMillis() + 1000);
        ChatExchange.send("sign_family", "doc001", again);
        EMMessage ended = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        ended.addBody(new TextMessageBody("吴敏解除了家庭签约"));
        ended.setAttribute("userId", "p010");
        // The termination notice is listed under this operator id, not under userId: row 0's
        // message reports p005.
        ended.setAttribute("operatorUserId", "p005");
        ended.setAttribute("userName", "吴敏");
        ended.setAttribute("signId", "sign002");
        ended.setAttribute("total", "2");
        ended.setAttribute("signStatus", "0");
        ended.setMsgTime(System.currentTimeMillis() + 2000);
        ChatExchange.send("sign_family", "doc001", ended);

        ListView conversations = (ListView) main.findViewById(R.id.maintab_msg_list);
        // Three messages means the two sent here plus one notice the conversation already held.
        TestEnv.waitFor(() -> EMChatManager.getInstance().getConversation("sign_family").getMsgCount() == 3);
        // The chat list is refreshed explicitly before its rows are searched for the sign
        // conversation.
        main.tabsAdapter.getChatFragment().refreshConversations();
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (((EMConversation) conversations.getAdapter().getItem(i)).getUserName().equals("sign_family")) {
                conversations.performItemClick(null, i, i);
            }
        }
        FamilySignList4MsgActivity notices = next(main, FamilySignList4MsgActivity.class);
        // one row per family, the newest message each
        assertEquals(2, list(notices).getAdapter().getCount());
        assertEquals("吴敏", text(row(notices, 0), R.id.tv_name));
        assertEquals("p005", notices.messages.get(0).getUserId());
        assertEquals("郑华", text(row(notices, 1), R.id.tv_name));
        // The folded row still shows the unread tip, because its newest notice has not been read
        // yet.
        assertEquals(View.VISIBLE, row(notices, 1).findViewById(R.id.unread_msg_tip).getVisibility());

        // a tap on the closed row, even over its hidden delete button, opens the family's members
        ListView swipeList = list(notices);
        // A real measure and layout are needed so that getChildAt returns rows and touch events
        // hit them; the size is 480 by 800.
        swipeList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        swipeList.layout(0, 0, 480, 800);
        // 20 px below the top of the second child lands inside row 1.
        int rowTop = swipeList.getChildAt(1).getTop() + 20;
        // x 460 is at the right edge, where the hidden delete button sits; dx 0 makes this a tap.
        drag(swipeList, 460, rowTop, 0);
        EMConversation signs = EMChatManager.getInstance().getConversation("sign_family");
        // Opening the family marks the notice read in the chat store itself.
        assertEquals(false, signs.getMessage(notices.messages.get(1).getMsgId()).isUnread());
        FamilySignListManagerActivity members = next(notices, FamilySignListManagerActivity.class);
        TestEnv.waitFor(() -> list(members).getAdapter() != null);
        assertEquals("郑华(家庭代表)", text(row(members, 0), R.id.tv_name));

        // swiping the first row open shows its delete button, which removes the notice
        drag(swipeList, 400, 20, -120);
        swipeList.layout(0, 0, 480, 800);
        drag(swipeList, 460, 20, 0);
        assertEquals(1, list(notices).getAdapter().getCount());
        assertEquals("郑华", notices.messages.get(0).getUserName());
        // Deleting removes the termination notice from the conversation too, so its count drops
        // from 3 to 2.
        assertEquals(2, signs.getMsgCount());
    }
}
