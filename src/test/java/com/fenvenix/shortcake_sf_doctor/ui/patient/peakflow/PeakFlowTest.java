/*
 * Robolectric tests drive the doctor app's peak-flow screens for patient p004: the detail menu,
 * the PEF/ACT history tabs with their date search and chart switch, and the three report pages.
 * Before each test, setUp obtains a backend from TestEnv and logs in as a doctor. Screens are
 * built with Robolectric activity controllers from intents that carry the patientId extra. After
 * clicking their views, the test polls with TestEnv.waitFor until asynchronous loads fill lists or
 * charts. Expected dates come from LocalDate.now() rather than fixed strings. Chart checks read
 * the last javascript URL loaded into a WebView.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.TestEnv;
import com.fenvenix.shortcake_sf_doctor.ui.patient.PatienDetailActivity;
import com.fenvenix.standin.BackendServer;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PeakFlowTest {

    /**
     * Computed once when the class loads, in ISO yyyy-MM-dd form, so substring(8) later yields the
     * two-digit day of the month.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * Kept so tests can edit and inspect the backend's data() JSON directly.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Runs before every test, so each test works against the backend returned by a new
        // startBackend call, with the doctor already logged in.
        backend = TestEnv.startBackend();
        TestEnv.loginAsDoctor();
    }

    /**
     * Explicit intent built from the package and class name, carrying patientId p004, the patient
     * whose records every assertion below expects.
     */
    private static Intent forPatient(Class<?> screen) {
        return new Intent().setClassName("com.fenvenix.shortcake_sf_doctor", screen.getName()).putExtra("patientId", "p004");
    }

    /**
     * Same ISO form as TODAY, so daysAgo(0) equals TODAY and the results can be concatenated with
     * times or cut with substring(8).
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    /** The chart page's refreshView call, once the 700 ms after the page load have passed. */
    private static String chartCall(WebView chart) {
        // Each poll advances the main looper's clock by 700 ms so delayed page-load work can run.
        // String.valueOf turns a missing URL into "null", which never matches, so polling just
        // continues.
        TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            return String.valueOf(shadowOf(chart).getLastLoadedUrl()).startsWith("javascript:refreshView(");
        });
        return shadowOf(chart).getLastLoadedUrl();
    }

    @Test
    public void diagnosisMenuOpensItsThreeScreens() {
        Intent open = new Intent().putExtra("patientId", "p004").putExtra("patientName", "黄小明").putExtra("patientDisease", "3");
        PatienDetailActivity detail = Robolectric.buildActivity(PatienDetailActivity.class, open).setup().get();
        ListView menu = (ListView) detail.findViewById(R.id.detail_lv_info);
        Class<?>[] screens = {HealthyPdmDiagnosticRecordActivity.class, HealthyPdmHistoryDataActivity.class,
                HealthyPdmReportAnalysisActivity.class};
        for (int i = 0; i < 3; i++) {
            // Clicks positions 0, 1 and 2 in turn, with a null view and an id equal to the
            // position; screens[i] holds the activity each position must start.
            menu.performItemClick(null, i, i);
            // getNextStartedActivity consumes the queued intent, so each iteration sees only the
            // activity its own click started.
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i > 0) {
                assertEquals("p004", next.getStringExtra("patientId"));
            } else {
                // Only the record screen is actually built, and its list must show 12 rows; for
                // positions 1 and 2 only the forwarded patientId is checked.
                HealthyPdmDiagnosticRecordActivity records = Robolectric.buildActivity(HealthyPdmDiagnosticRecordActivity.class, next).setup().get();
                assertEquals(12, ((ListView) records.findViewById(R.id.diagnostic_record_list)).getAdapter().getCount());
            }
        }
    }

    /** The detail screen's diagnosing doctor once the pediatric record is in, with this diagnoseDoctorId. */
    private TextView diagnostician(String doctorId) {
        // Changes p004's record inside the backend's data before the detail screen opens, so the
        // screen's load sees the new diagnoseDoctorId.
        for (JsonElement p : backend.data().getAsJsonArray("patients")) {
            if ("p004".equals(p.getAsJsonObject().get("userId").getAsString())) {
                p.getAsJsonObject().addProperty("diagnoseDoctorId", doctorId);
            }
        }
        Intent open = new Intent().putExtra("patientId", "p004").putExtra("patientName", "黄小明").putExtra("patientDisease", "3");
        PatienDetailActivity detail = Robolectric.buildActivity(PatienDetailActivity.class, open).setup().get();
        // A non-empty new_diagnostic_text is the sign that the record has loaded; reading the
        // doctor view earlier could see it still empty.
        TestEnv.waitFor(() -> ((TextView) detail.findViewById(R.id.new_diagnostic_text)).length() > 0);
        return (TextView) detail.findViewById(R.id.pdm_diagnostician_text);
    }

    @Test
    public void diagnosingDoctorOpensChatOnlyWithAnId() {
        TextView colleague = diagnostician("doc002");
        assertEquals("李医生", colleague.getText().toString());
        assertTrue(colleague.hasOnClickListeners());
        // The colleague's id is kept as the view's tag, next to the displayed name.
        assertEquals("doc002", colleague.getTag());
        // no diagnosing doctor: nothing to tap
        assertFalse(diagnostician("none").hasOnClickListeners());
    }

    @Test
    public void pefAndActListsForDateRangesAndChartSwitch() {
        HealthyPdmHistoryDataActivity screen = Robolectric.buildActivity(HealthyPdmHistoryDataActivity.class,
                forPatient(HealthyPdmHistoryDataActivity.class)).setup().get();
        // The history screen's support fragment manager holds the PEF tab at index 0 and the ACT
        // tab at index 1.
        HealthyPeakFlowValuesHistoryFragment pef = (HealthyPeakFlowValuesHistoryFragment) screen.getSupportFragmentManager().getFragments().get(0);
        HealthyAsthmaControlHistoryFragment act = (HealthyAsthmaControlHistoryFragment) screen.getSupportFragmentManager().getFragments().get(1);
        // default range today-9 .. today: all nine PEF and four ACT records, newest first
        TestEnv.waitFor(() -> pef.records.size() == 9 && act.pefList.size() == 4);
        // Newest first means index 0 is today's 07:30 record.
        assertEquals(TODAY + " 07:30", pef.records.get(0).getMonitorTime());
        assertEquals("21", act.pefList.get(0).getAct());

        View pefView = pef.getView();
        TextView start = (TextView) pefView.findViewById(R.id.hm_datepicker_tvleft);
        TextView end = (TextView) pefView.findViewById(R.id.hm_datepicker_tvRight);
        // 查询 with the end before the start is refused
        start.setText(daysAgo(1));
        end.setText(daysAgo(3));
        pefView.findViewById(R.id.healthy_pdm_history_search).performClick();
        // The expected toast is read from the string resource, so the check follows the resource's
        // wording.
        assertEquals(screen.getString(R.string.start_date_can_greate_end_date), ShadowToast.getTextOfLatestToast());
        // a range of three days: the records of those days only (none four days ago)
        start.setText(daysAgo(5));
        pefView.findViewById(R.id.healthy_pdm_history_search).performClick();
        TestEnv.waitFor(() -> pef.records.size() == 2);
        assertEquals(daysAgo(3) + " 07:30", pef.records.get(0).getMonitorTime());
        assertEquals("235", pef.records.get(1).getPefMorning());
        ListView list = (ListView) pefView.findViewById(R.id.healthy_pdm_history_data_listview);
        // Once a header is added, ListView.getAdapter() returns the header-wrapping adapter, so 2
        // records plus 1 header give a count of 3.
        assertEquals(3, list.getAdapter().getCount());

        // the title bar's switch turns both tabs to their 3-day charts
        screen.findViewById(R.id.common_tv_right).performClick();
        // The 3-day chart covers days 2 and 1 ago and today, whatever range was searched before.
        // The labels are day-of-month strings cut with substring(8), followed by two arrays of
        // three values each.
        assertEquals("javascript:refreshView(['" + daysAgo(2).substring(8) + "','" + daysAgo(1).substring(8) + "','"
                + TODAY.substring(8) + "'],['230','240','208'],['250','250','254']);", chartCall(pef.webView));
        // The list layout is hidden while the chart is shown.
        assertEquals(View.GONE, pefView.findViewById(R.id.peakflow_history_layout).getVisibility());
        // (the history charts write "-" escaped)
        assertTrue(chartCall(act.reportWebView).endsWith(",['18','\\u002d','21']);"));
    }

    @Test
    public void historyListsKeepOneHeaderWhenTheirViewsComeBack() {
        HealthyPdmHistoryDataActivity screen = Robolectric.buildActivity(HealthyPdmHistoryDataActivity.class,
                forPatient(HealthyPdmHistoryDataActivity.class)).setup().get();
        FragmentManager fragments = screen.getSupportFragmentManager();
        // Iterates over a copy, so the transactions committed inside the loop never touch the list
        // being iterated.
        for (Fragment tab : new ArrayList<>(fragments.getFragments())) {
            // commitNow applies each transaction at once. Detach destroys the tab's view and
            // attach builds it again before the header count is read, so a header added on every
            // view creation would show up as 2.
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
            ListView list = (ListView) tab.getView().findViewById(R.id.healthy_pdm_history_data_listview);
            assertEquals(1, list.getHeaderViewsCount());
        }
    }

    @Test
    public void reportPagesShowThePatientsData() {
        HealthyPdmReportAnalysisActivity screen = Robolectric.buildActivity(HealthyPdmReportAnalysisActivity.class,
                forPatient(HealthyPdmReportAnalysisActivity.class)).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.report_Analysis_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem returns the fragment the pager adapter holds for each page: 0 PEF, 1
        // ACT, 2 medicine.
        HealthyPdmReportPefFragment pef = (HealthyPdmReportPefFragment) pager.getAdapter().instantiateItem(pager, 0);
        HealthyPdmReportActFragment act = (HealthyPdmReportActFragment) pager.getAdapter().instantiateItem(pager, 1);
        HealthyPdmReportMedicineFragment medicine = (HealthyPdmReportMedicineFragment) pager.getAdapter().instantiateItem(pager, 2);
        // last week, one point a day: no PEF four days ago, ACT on three days
        String pefCall = chartCall((WebView) pef.getView().findViewById(R.id.report_pef_chart));
        // Seven points, oldest first, so index 6 is today (208/254, as in the history chart),
        // index 2 is four days ago ("-"), and index 1 is five days ago with the 235 seen in the
        // history list. Unlike the history charts, these calls use double quotes and a plain "-".
        assertTrue(pefCall, pefCall.endsWith(",[\"208\",\"235\",\"-\",\"230\",\"230\",\"240\",\"208\"],[\"237\",\"250\",\"-\",\"231\",\"250\",\"250\",\"254\"]);"));
        String actCall = chartCall((WebView) act.getView().findViewById(R.id.report_act_chart));
        // ACT values appear five days ago (19), two days ago (18) and today (21), matching the
        // history chart's 18,-,21 for days 2, 1 and 0.
        assertTrue(actCall, actCall.endsWith(",[\"-\",\"19\",\"-\",\"-\",\"18\",\"-\",\"21\"]);"));
        // Tapping the medicine label must move the pager to page 2.
        screen.findViewById(R.id.tv_report_medicine).performClick();
        assertEquals(2, pager.getCurrentItem());
        ListView medicines = (ListView) medicine.getView().findViewById(R.id.healthy_medicine_listview);
        TestEnv.waitFor(() -> medicines.getAdapter().getCount() == 5);
        // a month brings the one from nine days ago too
        medicine.getView().findViewById(R.id.report_medicine_month).performClick();
        TestEnv.waitFor(() -> medicines.getAdapter().getCount() == 6);
        // A null convertView makes the adapter build a fresh row; row 0 holds today's entry, so
        // the medicine list is newest first.
        View first = medicines.getAdapter().getView(0, null, medicines);
        assertEquals(TODAY, ((TextView) first.findViewById(R.id.report_medicine_time)).getText().toString());
        assertEquals("布地奈德吸入剂", ((TextView) first.findViewById(R.id.report_medicine_name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.report_medicine_frequency)).getText().toString());
    }
}
