/*
 * Tests the patients tab and the screens reached from it, against the local backend under
 * Robolectric. setUp opens the tab, waits for its 7 patients and stores the web base URL that
 * booking links are built on. The tests then cover sorting, the letter bar, search, filters and a
 * failed refresh, followed by a patient's detail, glucose and pressure history over chosen date
 * ranges, a chart page that is recreated, paging through the health plan and the follow-up
 * timeline. Helpers open screens the way a tap does and build each target from the intent it
 * started, since Robolectric does not start activities by itself.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.ChatExchange;
import com.fenvenix.shortcake_sf_doctor.BrowserActivity;
import com.fenvenix.shortcake_sf_doctor.MainActivity;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.TestEnv;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;
import com.fenvenix.standin.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    private BackendServer backend;
    /**
     * The patients fragment, set up once per test and already loaded with its 7 patients.
     */
    private PatientFragment tab;

    @Before
    public void setUp() {
        backend = TestEnv.startBackend();
        ChatExchange.reset();
        TestEnv.loginAsDoctor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main_tabs)).setCurrentItem(1);
        tab = (PatientFragment) main.tabsAdapter.getItem(1);
        // first visit after login: the list comes from the server
        TestEnv.waitFor(() -> tab.patientAdapter.getCount() == 7);
        // the reservation pages' base, as the start-up zone config stores it
        PreferenceUtil.put(main, "key_dynamic_url_weburl", backend.getUrl() + "/web");
    }

    /**
     * Joins each patient's initial in list order; the 7 patients give "CHLMWWZ".
     */
    private String letters() {
        StringBuilder s = new StringBuilder();
        for (PatientBean p : tab.patientAdapter.getPatients()) {
            s.append(p.getFirstPYCharacter());
        }
        return s.toString();
    }

    /**
     * Exact 480-wide specs with the given height, so child views get real positions for touches
     * and getChildAt.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /**
     * Touches at x 5, inside any view's left edge; the event time and the down time are the same.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, y, 0));
    }

    /** Opens a patient from the tab, as a tap on the row does. */
    private PatienDetailActivity openPatient(String name) {
        ListView list = tab.patientListView;
        for (int i = 0; i < tab.patientAdapter.getCount(); i++) {
            if (tab.patientAdapter.getPatients().get(i).getName().equals(name)) {
                list.performItemClick(null, i + 1, i + 1);
            }
        }
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(PatienDetailActivity.class, intent).setup().get();
    }

    /** Taps the detail menu row with this text. */
    private static Intent menu(PatienDetailActivity detail, String text) {
        ListView list = (ListView) detail.findViewById(R.id.detail_lv_info);
        layout(list, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.l_pl_ll_tv)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Lays out every row of the list, then stops scrolling at its end twice. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ExpandableListView list) {
        // 20000 px is tall enough for every row to be laid out, which the assertion on the last
        // visible position then checks.
        layout(list, 20000);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The screen loads the next page only on the second idle stop at the end, so it is called
        // twice.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks a date, days before today, in the dialog the date field opens. */
    private static void pickDate(TextView field, int daysAgo) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        // Moves the picker to today minus daysAgo: with daysAgo 2 the range starts two days back.
        // Calendar months start at 0, as DatePickerDialog expects.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback and the reload it posts before the test looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listSortedWithLetterBarSearchAndFilters() {
        // sorted by pinyin initial, spinner down once loaded
        assertEquals("CHLMWWZ", letters());
        assertEquals("陈刚", tab.patientAdapter.getPatients().get(0).getName());
        assertFalse(tab.swipeRefreshLayout.isRefreshing());

        // letter bar: L goes to 李娜 (header row + 陈刚 + 黄小明 before it)
        View bar = tab.getView().findViewById(R.id.sidrbar);
        // In a 270 px bar, a touch at y 115 lands on L.
        layout(bar, 270);
        touch(bar, MotionEvent.ACTION_DOWN, 115);
        // Position 3 is the header row at 0, then the C and H patients at 1 and 2, so the L
        // patient follows them.
        assertEquals(3, tab.patientListView.getSelectedItemPosition());

        // search by name and by initials
        tab.searchEdit.setText("李");
        assertEquals("李娜", tab.patientAdapter.getPatients().get(0).getName());
        assertEquals(1, tab.patientAdapter.getCount());
        // Search matches pinyin initials as well as characters: "wm" finds a single patient.
        tab.searchEdit.setText("wm");
        assertEquals(1, tab.patientAdapter.getCount());
        assertEquals("吴敏", tab.patientAdapter.getPatients().get(0).getName());

        // the filter popup: each item, then the count it leaves
        String[] labels = {"血糖患者", "血压患者", "家庭签约", "未激活", "全部"};
        int[] counts = {3, 3, 2, 1, 7};
        for (int i = 0; i < labels.length; i++) {
            touch(tab.filterText, MotionEvent.ACTION_DOWN, 5);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            LinearLayout items = (LinearLayout) popup.getContentView();
            // (i + 1) % 5 picks children 1 to 4 for the first four labels, then child 0, the
            // show-all item, last, so the list ends up unfiltered with 7 again.
            items.getChildAt((i + 1) % 5).performClick();
            assertEquals(labels[i], tab.filterText.getText().toString());
            assertEquals(labels[i], counts[i], tab.patientAdapter.getCount());
            // Choosing a filter also clears the search text.
            assertEquals("", tab.searchEdit.getText().toString());
        }

        // two patients under '#' sort as equals, either way round
        PatientBean first = new PatientBean();
        PatientBean second = new PatientBean();
        first.setFirstPYCharacter("#");
        second.setFirstPYCharacter("#");
        // Checking both orders shows the comparator returns 0 for two '#' initials whichever one
        // comes first.
        assertEquals(0, tab.sortComparator.compare(first, second));
        assertEquals(0, tab.sortComparator.compare(second, first));
    }

    @Test
    public void refreshAnsweredByAnErrorPageStopsTheSpinner() throws Exception {
        HttpServer page = TestEnv.serveEverywhere("<html><body><h1>502 Bad Gateway</h1></body></html>");
        // The spinner is shown at once; when the error page comes back it must stop, and the rows
        // already loaded must stay.
        tab.onRefresh();
        assertTrue(tab.swipeRefreshLayout.isRefreshing());
        TestEnv.waitFor(() -> !tab.swipeRefreshLayout.isRefreshing());
        assertEquals(7, tab.patientAdapter.getCount());
        page.stop(0);
    }

    @Test
    public void detailShowsReadingsTeamChartsAndBooksSpecialist() {
        PatienDetailActivity detail = openPatient("陈刚");
        assertEquals("陈刚", ((TextView) detail.findViewById(R.id.common_title)).getText().toString());
        // The readings arrive asynchronously; the blood glucose value is the signal that the
        // detail has loaded.
        TestEnv.waitFor(() -> "7.9".equals(detail.bloodText.getText().toString()));
        assertEquals("140", detail.bpuText.getText().toString());
        assertEquals("90", detail.bpdText.getText().toString());
        assertEquals("王医生", ((TextView) detail.findViewById(R.id.p_d_doctor1)).getText().toString());
        assertEquals("李医生", ((TextView) detail.findViewById(R.id.p_d_doctor2)).getText().toString());
        // the 7-day charts get the server's lists two seconds after they arrive
        TestEnv.waitFor(() -> {
            // Each poll runs two seconds of looper time, since the charts are handed the server's
            // lists only after that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return String.valueOf(shadowOf(detail.pressureWebView).getLastLoadedUrl()).startsWith("javascript:refreshView([{")
                    && String.valueOf(shadowOf(detail.glucoseWebView).getLastLoadedUrl()).startsWith("javascript:refreshView([{");
        });

        // booking: an activated patient opens the reservation page for that patient
        menu(detail, "预约专科医生");
        TestEnv.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The booking URL is the stored base, then the page name, then the patient's card number,
        // the patient id and the doctor id.
        assertEquals(backend.getUrl() + "/web/resePatientPage.html?cardNo=C11010003&doctorId=p003&userId=doc001",
                browser.getStringExtra("url"));

        // a patient not activated cannot be booked
        PatienDetailActivity inactive = openPatient("马丽");
        // For a patient who is not activated, no activity is started and a toast explains why.
        assertNull(menu(inactive, "预约专科医生"));
        assertEquals("用户未激活", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void glucoseAndPressureRecordsForDateRanges() {
        PatienDetailActivity detail = openPatient("李娜");
        // Lifting a finger on the glucose chart opens that patient's glucose history.
        touch(detail.glucoseWebView, MotionEvent.ACTION_UP, 5);
        PatientDataCollectActivity glucose = Robolectric.buildActivity(PatientDataCollectActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // default range: the last seven days, three readings a day
        TestEnv.waitFor(() -> glucose.monitorList.size() == 21);
        pickDate(glucose.startDateText, 2);
        // A start two days back makes the range three days, today included: 3 × 3 = 9 readings.
        TestEnv.waitFor(() -> glucose.monitorList.size() == 9);
        // an end before the start is refused and the field goes back
        pickDate(glucose.endDateText, 5);
        assertEquals(glucose.getString(R.string.start_date_can_greate_end_date), ShadowToast.getTextOfLatestToast());
        // The refused end date turns back to today, and the list keeps its 9 readings.
        assertEquals(LocalDate.now().toString(), glucose.endDateText.getText().toString());
        assertEquals(9, glucose.monitorList.size());
        // a row opens its details
        glucose.listView.performItemClick(null, 1, 1);
        PatientDetailsMsgActivity msg = Robolectric.buildActivity(PatientDetailsMsgActivity.class,
                shadowOf(glucose).getNextStartedActivity()).setup().get();
        assertEquals("6.8 mmol/L", ((TextView) msg.findViewById(R.id.blood_sugar_value)).getText().toString());

        PatienDetailActivity bp = openPatient("张伟");
        touch(bp.pressureWebView, MotionEvent.ACTION_UP, 5);
        PatientPressureHistoryActivity history = Robolectric.buildActivity(PatientPressureHistoryActivity.class,
                shadowOf(bp).getNextStartedActivity()).setup().get();
        // default range: the last ten days, one reading a day
        TestEnv.waitFor(() -> history.records.size() == 10);
        pickDate(history.startDateView, 3);
        TestEnv.waitFor(() -> history.records.size() == 4);
        pickDate(history.endDateView, 6);
        assertEquals(history.getString(R.string.start_date_can_greate_end_date), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().toString(), history.endDateView.getText().toString());
        history.listView.performItemClick(null, 1, 1);
        Activity pressure = Robolectric.buildActivity(PatientPressureDetailsMsgActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("155 mmHg", ((TextView) pressure.findViewById(R.id.sbp_value)).getText().toString());
    }

    @Test
    public void selfMonitorPagesComeBackAfterRecreate() {
        ActivityController<PatientSelfMonitorChartActivity> chart =
                Robolectric.buildActivity(PatientSelfMonitorChartActivity.class).setup();
        TestEnv.waitFor(() -> chart.get().firstValueView != null);
        // After the activity is recreated, the new instance must load and fill its views again on
        // its own.
        chart.recreate();
        TestEnv.waitFor(() -> chart.get().firstValueView != null);
        assertEquals("早餐前", ((TextView) chart.get().findViewById(R.id.h_s_rl2_rl1_tv1)).getText().toString());
    }

    @Test
    public void planListKeepsItsPlaceAfterLoadingMore() {
        PatientHealthyManageActivity plan = Robolectric.buildActivity(PatientHealthyManageActivity.class,
                menu(openPatient("张伟"), "健康管理方案")).setup().get();
        ExpandableListView list = (ExpandableListView) plan.findViewById(R.id.expandlist);
        TestEnv.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        // at the end of a short list, the second stop loads the next page
        list.setSelection(list.getCount() - 1);
        layout(list, 800);
        plan.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        plan.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        layout(list, 800);
        // After the next page is appended, the list is still scrolled down rather than jumping
        // back to the top.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void menuPlanPagesAndFollowupTimeline() {
        PatienDetailActivity detail = openPatient("张伟");
        // a non-asthma patient's menu: booking, plan and follow-ups, nothing else
        ListView menu = (ListView) detail.findViewById(R.id.detail_lv_info);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.append(((MessageBean) menu.getAdapter().getItem(i)).msg).append(' ');
        }
        // Each menu item's text, followed by a space, in order.
        assertEquals("预约专科医生 健康管理方案 随访记录 ", items.toString());
        PatientHealthyManageActivity plan = Robolectric.buildActivity(PatientHealthyManageActivity.class,
                menu(detail, "健康管理方案")).setup().get();
        ExpandableListView list = (ExpandableListView) plan.findViewById(R.id.expandlist);
        TestEnv.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        View first = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        // The newest plan entry in the first page is dated five days before today.
        assertEquals(LocalDate.now().minusDays(5).toString(),
                ((TextView) first.findViewById(R.id.f_i_tv_date)).getText().toString());
        // the second stop at the end loads the next page; its rows lay out, and the next page has none
        scrollToEnd(plan, list);
        TestEnv.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);
        scrollToEnd(plan, list);
        TestEnv.waitFor(() -> "没有更多信息".equals(ShadowToast.getTextOfLatestToast()));
        // The empty third page adds nothing: the count stays at 12, with a toast saying there is
        // no more.
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());
        // a pull-down reloads page 1 with the groups expanded
        plan.onRefresh();
        TestEnv.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 10);
        layout(list, 20000);
        // 20 rows for 10 groups means a child row is showing under each group after the reload.
        assertEquals(20, list.getCount());

        // a patient without a plan sees the empty view
        PatientHealthyManageActivity none = Robolectric.buildActivity(PatientHealthyManageActivity.class,
                menu(openPatient("李娜"), "健康管理方案")).setup().get();
        // For a patient without a plan, the screen shows the empty view instead of an empty list.
        TestEnv.waitFor(() -> none.findViewById(R.id.no_msg).getVisibility() == View.VISIBLE);

        // The first detail screen is reused; its menu still opens that patient's follow-ups.
        Intent followupIntent = menu(detail, "随访记录");
        assertEquals("p001", followupIntent.getStringExtra("patientId"));
        PatientFollowupActivity followups = Robolectric.buildActivity(PatientFollowupActivity.class,
                followupIntent).setup().get();
        TestEnv.waitFor(() -> followups.expandableList.getExpandableListAdapter() != null
                && followups.expandableList.getExpandableListAdapter().getGroupCount() == 12);
        // Group 11 is the last of the 12 and is expanded too.
        assertTrue(followups.expandableList.isGroupExpanded(11));
    }
}
