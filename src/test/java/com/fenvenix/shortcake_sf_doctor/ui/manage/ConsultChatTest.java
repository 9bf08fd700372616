/*
 * Exercises the consult tab and chat screens under Robolectric for the logged-in doctor doc001:
 * the colleague list with refresh, add-friend and navigation, a load that is still running when
 * the screen is destroyed, text, smiley, location and voice messages, and group chats. Messages
 * travel through ChatExchange, which delivers between user ids; ChatExchange.conversationsOf shows
 * what the other side received, and EMChatManager shows the local store. Colleague data comes from
 * the backend's JSON, which one test edits before refreshing. setUp must start the backend, clear
 * the exchange and log in before any screen is built.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.TestEnv;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ChatActivity;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ContextMenu;
import com.fenvenix.shortcake_sf_doctor.hx.activity.GroupsActivity;
import com.fenvenix.shortcake_sf_doctor.hx.activity.NewGroupActivity;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.viewbean.ConsultDoctorBean;
import com.fenvenix.shortcake_sf_doctor.widget.ConfirmDialog;
import com.fenvenix.standin.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Robolectric runs the activities, popups, dialogs and the media player as shadows inside the test
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultChatTest {

    /**
     * Kept so tests can edit the server's data, such as a doctor's colleague ids, before asking
     * the screen to reload.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestEnv.startBackend();
        ChatExchange.reset();
        TestEnv.loginAsDoctor();
    }

    /**
     * Returns an empty list until both the list view and its adapter exist, so waitFor conditions
     * can poll this before the first load without throwing.
     */
    private static List<String> names(ManageFragment fragment) {
        List<String> names = new ArrayList<String>();
        if (fragment.doctorListView != null && fragment.doctorListView.getAdapter() != null) {
            for (ConsultDoctorBean doctor : fragment.getDoctorAdapter().getItems()) {
                names.add(doctor.docname);
            }
        }
        return names;
    }

    /**
     * Builds a new MainActivity each time, so every call gets its own screen and fragment.
     */
    private static ManageFragment consultTab() {
        return consultTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Tab index 2 is the consult tab; seeing one known colleague in the names means the first load
     * has finished.
     */
    private static ManageFragment consultTab(ActivityController<MainActivity> screen) {
        MainActivity main = screen.get();
        ((ViewPager) main.findViewById(R.id.vp_main_tabs)).setCurrentItem(2);
        ManageFragment fragment = (ManageFragment) main.tabsAdapter.getItem(2);
        TestEnv.waitFor(() -> names(fragment).contains("陈健康"));
        return fragment;
    }

    /**
     * Returns what is left in the input after sending; the tests expect "" after a real send,
     * which shows that the field is cleared.
     */
    private static String sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        return ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString();
    }

    /**
     * Opens a one-to-one chat with doc002, the same extras the consult list puts in its intent.
     */
    private static ChatActivity chatWithLi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("friendId", "doc002").putExtra("friendName", "李医生");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The view with the given id in the chat's row at position, the list laid out as on screen. */
    private static TextView shown(ChatActivity chat, int position, int id) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return (TextView) list.getChildAt(position).findViewById(id);
    }

    /**
     * Throws ClassCastException if the message body is not text.
     */
    private static String text(EMMessage message) {
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    @Test
    public void consultTabLoadsRefreshesAddsFriendAndOpensChats() {
        ManageFragment fragment = consultTab();
        MainActivity main = (MainActivity) fragment.getActivity();
        // The group chat entry always comes first, ahead of the colleagues.
        assertEquals("[群聊, 李医生, 陈健康]", names(fragment).toString());

        // a colleague added on the server shows after a refresh
        for (JsonElement doctor : backend.data().getAsJsonArray("doctors")) {
            if ("doc001".equals(((JsonObject) doctor).get("userId").getAsString())) {
                ((JsonObject) doctor).getAsJsonArray("colleagueIds").add("doc005");
            }
        }
        fragment.onRefresh();
        TestEnv.waitFor(() -> names(fragment).contains("周医生"));

        // 添加好友 by login name
        fragment.getView().findViewById(R.id.common_iv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_add_friend).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.getInputView().setText("13800000003");
        dialog.findViewById(R.id.confirm).performClick();
        TestEnv.waitFor(() -> names(fragment).contains("孙医生"));

        // a doctor's row opens the chat with that doctor, the first row the groups
        ListView list = fragment.doctorListView;
        // The names come from the adapter items in order and the list has no header, so the index
        // is also the click position.
        int row = names(fragment).indexOf("李医生");
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("doc002", intent.getStringExtra("friendId"));
        assertEquals("李医生", intent.getStringExtra("friendName"));
        // Position 0 is the group entry, which opens the group list instead of a chat.
        list.performItemClick(null, 0, 0);
        assertEquals(GroupsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWhileDoctorsLoadDoesNotCrash() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ManageFragment fragment = consultTab(screen);
        // Exceptions thrown on background threads don't fail a JUnit test by themselves, so the
        // default handler records them here for the assertion below.
        AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            List<Thread> loads = new ArrayList<Thread>();
            // the load waits for the database until the screen is gone
            synchronized (DbUtils.class) {
                fragment.loadDoctors();
                screen.pause().stop().destroy();
                // The load threads are collected while the lock is still held, so they cannot have
                // finished yet and are sure to be among the live threads.
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread instanceof LoadDoctorsThread) {
                        loads.add(thread);
                    }
                }
            }
            // Joining after the lock is released lets each load run to its end against the
            // destroyed screen.
            for (Thread thread : loads) {
                thread.join();
            }
            // Makes sure the race really happened; with no load thread found, the missing crash
            // would prove nothing.
            assertFalse(loads.isEmpty());
            assertNull(crash.get());
        } finally {
            // Restored in finally so a failure here cannot leave the recording handler in place
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void chatSendsTextAndShowsReplies() {
        ChatActivity chat = chatWithLi();
        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals("李医生", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        // a sender not in the local table is looked up on the server and stored
        TestEnv.waitFor(() -> new FriendService(chat).findFriendRecord("doc002", chat) != null);

        // an empty text sends nothing
        sendText(chat, "");
        assertEquals(0, list.getAdapter().getCount());
        // Nothing was delivered: doc002 has no conversation at all.
        assertTrue(ChatExchange.conversationsOf("doc002").isEmpty());

        assertEquals("", sendText(chat, "明天下午会诊"));
        assertEquals(1, list.getAdapter().getCount());
        // The receiver's conversation is keyed by the sender's id, doc001.
        EMConversation theirs = ChatExchange.conversationsOf("doc002").get("doc001");
        assertEquals("明天下午会诊", text(theirs.getLastMessage()));
        // Sent messages carry the sender's display name as the friendName attribute, read here
        // with a null default.
        assertEquals("王医生", theirs.getLastMessage().getStringAttribute("friendName", null));

        // a reply shows in the open chat and is already read
        EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        reply.addBody(new TextMessageBody("好的"));
        ChatExchange.send("doc002", "doc001", reply);
        // The reply arrives asynchronously and is appended to the open list.
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("好的", shown(chat, 1, R.id.tv_chatcontent).getText().toString());
        // Because the chat is open, the arriving message is marked read straight away.
        assertEquals(0, EMChatManager.getInstance().getConversation("doc002").getUnreadMsgCount());
    }

    @Test
    public void typedSmileyShowsAsImage() {
        ChatActivity chat = chatWithLi();
        // In the 7-character text "好[ee_2]", the smiley code fills indexes 1 to 6, so its span
        // runs from 1 to the end index 7.
        sendText(chat, "好[ee_2]");
        Spanned content = (Spanned) shown(chat, 0, R.id.tv_chatcontent).getText();
        ImageSpan[] smileys = content.getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, smileys.length);
        assertEquals(1, content.getSpanStart(smileys[0]));
        assertEquals(7, content.getSpanEnd(smileys[0]));
        // ee_2's colour
        assertEquals(0xFFE56044, ((GradientDrawable) smileys[0].getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void receivedLocationShowsAddressAndLongPressDeletes() {
        ChatActivity chat = chatWithLi();
        EMMessage location = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
        location.addBody(new LocationMessageBody("北京市朝阳区建国路88号", 39.91, 116.46));
        ChatExchange.send("doc002", "doc001", location);
        ListView list = (ListView) chat.findViewById(R.id.list);
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 1);
        TextView address = shown(chat, 0, R.id.tv_location);
        assertEquals("北京市朝阳区建国路88号", address.getText().toString());

        // A long press starts ContextMenu for a result rather than showing a popup, so the test
        // builds that activity itself and hands back its result.
        address.performLongClick();
        Intent menuIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, menuIntent).setup().get();
        ((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        // Hands the menu's result back to the chat, which acts on it just as after a real return.
        shadowOf(chat).receiveResult(menuIntent, Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        assertEquals(0, list.getAdapter().getCount());
        // The deletion reaches the local conversation, not only the adapter.
        assertEquals(0, EMChatManager.getInstance().getConversation("doc002").getMsgCount());
    }

    @Test
    public void playedVoiceReleasesItsPlayerWhenPlayedAgain() {
        ChatActivity chat = chatWithLi();
        EMMessage voice = EMMessage.createReceiveMessage(EMMessage.Type.VOICE);
        voice.addBody(new VoiceMessageBody(new File("/sdcard/voice/1.amr"), 2));
        ChatExchange.send("doc002", "doc001", voice);
        // Gives Robolectric's media player this source with a 2000 ms duration, so preparing and
        // playing the voice file works.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/voice/1.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every player created, so the test can count them and check the first one's
        // final state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ListView list = (ListView) chat.findViewById(R.id.list);
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View play = list.getChildAt(0).findViewById(R.id.iv_voice);

        play.performClick();
        // Three seconds is longer than the 2000 ms clip, so the first playback has completed
        // before the second click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        play.performClick();
        assertEquals(2, players.size());
        // The second click made a new player, and the first one has reached END, which means it
        // was released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void groupsListOpensGroupChat() {
        // g2 does not include doc001, so only g1 should be listed for the logged-in doctor.
        ChatExchange.createGroup("g1", "高血压会诊群", "doc002", "doc001");
        ChatExchange.createGroup("g2", "其他群", "doc002", "doc003");
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("高血压会诊群", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(groups).getNextStartedActivity();
        // A group chat is opened with chatType 2; the default 0 here would mean the extra is
        // missing.
        assertEquals(2, intent.getIntExtra("chatType", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("高血压会诊群", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        sendText(chat, "请看一下张伟的血压");
        // The group message reaches the other member's conversation under the group id.
        EMConversation theirs = ChatExchange.conversationsOf("doc002").get("g1");
        assertNotNull(theirs);
        assertEquals("请看一下张伟的血压", text(theirs.getLastMessage()));
    }

    @Test
    public void colleaguePhotoArrivesInConsultList() {
        // The list is laid out so its rows exist as children and their image views can be found by
        // tag.
        ListView list = consultTab().doctorListView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // 李医生 has a photo on the server, 陈健康 none
        TestEnv.waitFor(() -> ((ImageView) list.findViewWithTag("doc002")).getDrawable() instanceof BitmapDrawable);
        assertFalse(((ImageView) list.findViewWithTag("doc003")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void newGroupNeedsANameAndReachesTheChosenColleague() {
        ManageFragment fragment = consultTab();
        fragment.getView().findViewById(R.id.common_iv_right).performClick();
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_group_chat);
        assertEquals("创建群聊", ((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString());
        item.performClick();
        Intent open = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(NewGroupActivity.class.getName(), open.getComponent().getClassName());
        NewGroupActivity form = Robolectric.buildActivity(NewGroupActivity.class, open).setup().get();
        // Creating a group with an empty name is refused with a toast and makes no group at all.
        form.findViewById(R.id.common_tv_right).performClick();
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(EMGroupManager.getInstance().getAllGroups().isEmpty());

        ((EditText) form.findViewById(R.id.edit_group_name)).setText("糖尿病会诊");
        ListView colleagues = (ListView) form.findViewById(R.id.list);
        // Choosing row 0 selects the doc002 colleague, so only that colleague should get the
        // group's messages.
        colleagues.performItemClick(null, 0, 0);
        assertEquals("李医生", colleagues.getAdapter().getItem(0));
        form.findViewById(R.id.common_tv_right).performClick();
        // Creating the group starts a chat whose intent carries the new group's id.
        Intent chatIntent = shadowOf(form).getNextStartedActivity();
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        assertEquals("糖尿病会诊", ((ListView) groups.findViewById(R.id.list)).getAdapter().getItem(0));
        sendText(Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get(), "请会诊");
        String groupId = chatIntent.getStringExtra("groupId");
        assertEquals("请会诊", text(ChatExchange.conversationsOf("doc002").get(groupId).getLastMessage()));
        // doc003 was not chosen, so it has no conversation for the group.
        assertNull(ChatExchange.conversationsOf("doc003").get(groupId));
    }
}
