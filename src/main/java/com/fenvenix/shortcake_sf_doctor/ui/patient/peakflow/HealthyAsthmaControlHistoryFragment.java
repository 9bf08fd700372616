/*
 * Shows a patient's asthma control (ACT) history as a date-filtered list and as a chart page in a
 * WebView. The list and chart are switched by an "isReport" broadcast. onAttach stores the
 * context, and onCreateView then builds the views and starts the first list request through
 * PediatricService. PediatricService reports back to an AsthmaHistoryHandler bound to this
 * fragment. The date pickers, the search button and the three-day and one-week buttons each issue
 * a new "list" or "chart" request over a yyyy-MM-dd date window.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient.peakflow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.PefHistoryAdapter;
import com.fenvenix.shortcake_sf_doctor.service.PediatricService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.WebChromeClientSelf;
import com.fenvenix.shortcake_sf_doctor.viewbean.PefVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthyAsthmaControlHistoryFragment extends Fragment implements
        View.OnClickListener {

    private TextView startDateView, endDateView, threeDayButton, weekButton;
    private ListView listView;
    private View headerView;

    Context context;
    private PediatricService dataService;
    private static final int DATE_PICKER_TYPE = 1;
    /**
     * Handed to PefHistoryAdapter in initViews, so anything added to this list is what the list
     * view shows once the adapter is notified.
     */
    List<PefVo> pefList = new ArrayList<PefVo>();
    PefHistoryAdapter pefAdapter;
    /**
     * Holds the date pickers' initial values: key 1 is the start picker and key 2 the end picker.
     * Each value is {year, zero-based month, day}, which is the order and month base that
     * DatePickerDialog takes.
     */
    Map<Integer, int[]> dateRanges = new HashMap<Integer, int[]>();
    /**
     * Rebuilt by fillDateList as the oldest-first run of yyyy-MM-dd days for the current chart
     * window.
     */
    List dateList;
    final Calendar todayCalendar = Calendar.getInstance();
    private ReportReceiver reportReceiver;
    /**
     * Shared by dateDaysAgo, the default end date and the search validation, so the text views and
     * the requests all use one yyyy-MM-dd format.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout reportLayout;
    private LinearLayout peakflowLayout;
    private View rootView;
    private String userId;
    WebView reportWebView;
    /**
     * Set once in initViews when the view is built, and used as the end of every chart window.
     */
    private String todayDate;
    Map<String, PefVo> pefMap = null;
    boolean loaded = true;

    /**
     * Packs the member id and report flag into the fragment arguments so they survive re-creation;
     * loadInitialData reads "userId" from them.
     */
    public static HealthyAsthmaControlHistoryFragment newInstance(String memberId,
                                                                  boolean isReport) {
        HealthyAsthmaControlHistoryFragment ret = new HealthyAsthmaControlHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", memberId);
        bundle.putBoolean("isReport", isReport);
        ret.setArguments(bundle);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is cached across view re-creation, so it is inflated only the first
        // time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.healthy_pdm_history_peakflowvalues, container, false);


        // A reused root may still sit in the previous container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        // Views must be found before listeners are bound and before loadInitialData writes the
        // default dates into them.
        initViews();
        bindClickListeners();
        loadInitialData();
        return rootView;
    }

    @SuppressLint("JavascriptInterface")
    final void setupWebView() {
        // Turns on JavaScript and file access so the bundled chart page under android_asset can
        // run its scripts.
        reportWebView.setVisibility(View.VISIBLE);
        reportWebView.getSettings().setJavaScriptEnabled(true);
        reportWebView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        reportWebView.getSettings().setNeedInitialFocus(false);
        // Exposes this fragment to the page's JavaScript under the name "SurveyUtil".
        reportWebView.addJavascriptInterface(this, "SurveyUtil");
        reportWebView.setWebChromeClient(new WebChromeClientSelf(getActivity()));
        reportWebView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        reportWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        String url = "file:///android_asset/html/echarts/line_asthma.html";
        reportWebView.loadUrl(url);

        // The Handler is created on the calling thread, so AsthmaChartRefresher runs there after
        // 700 ms, once the page has had time to start loading.
        Handler handler = new Handler();
        handler.postDelayed(new AsthmaChartRefresher(this), 700);
    }

    // Fills dateList with the given number of consecutive days ending at todayDate (or today).
    public void fillDateList(String todayDate, Integer days) {

        try {
            dateList = new ArrayList();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            Date today = new Date();
            if (!StringUtil.isEmpty(todayDate)) {
                c.setTime(sdf.parse(todayDate));
            } else {
                c.setTime(today);
            }

            int dateInt = days;
            // If days is zero or negative, the loop does not run and dateList stays empty. A
            // todayDate that fails to parse ends in the empty catch, also leaving the list empty.
            while (dateInt > 0) {

                // The first pass steps back days-1 days, and each later pass steps forward one
                // day. For days=3 and end day D this yields D-2, D-1, D, oldest first.
                if (dateInt == days) {
                    c.add(Calendar.DATE, -(days - 1));
                } else {
                    c.add(Calendar.DATE, 1);
                }
                dateList.add(sdf.format(c.getTime()));
                dateInt = dateInt - 1;
            }
        } catch (Exception e) {

        }
    }

    private void bindClickListeners() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        View v = rootView.findViewById(R.id.healthy_pdm_history_search);
        v.setOnClickListener(this);
    }

    private void initViews() {
        startDateView = (TextView) rootView.findViewById(R.id.hm_datepicker_tvleft);
        endDateView = (TextView) rootView
                .findViewById(R.id.hm_datepicker_tvRight);

        // Uses the context stored in onAttach, so onAttach must have run before onCreateView.
        headerView = View.inflate(context,
                R.layout.healthy_pdm_historydata_listview_headview, null);
        TextView title = (TextView) headerView.findViewById(R.id.morning_data);
        title.setText(getResources().getString(R.string.asthma_assessment_values));
        headerView.findViewById(R.id.night_data).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.healthy_pdm_history_data_listview);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView after an adapter is set. The header takes list position 0. A reused
        // root's list keeps its header, so it is added only once.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);

        // The "ACT" argument is passed to the adapter along with the shared pefList.
        pefAdapter = new PefHistoryAdapter(context, pefList, "ACT");
        listView.setAdapter(pefAdapter);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.report_history_layout);
        peakflowLayout = (LinearLayout) rootView.findViewById(R.id.peakflow_history_layout);
        todayDate = DateFormat.format("yyyy-MM-dd", Calendar.getInstance()).toString();
        reportWebView = (WebView) rootView.findViewById(R.id.report_webview);
        threeDayButton = (TextView) rootView.findViewById(R.id.tv_threeDay);
        weekButton = (TextView) rootView.findViewById(R.id.tv_aWeek);
        threeDayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
    }

    /**
     * Subtracts days × 86,400 seconds from the current time, dropping the milliseconds. For
     * example, days=2 gives the date two days before now, so dateDaysAgo(2)..today spans three
     * calendar days.
     */
    private String dateDaysAgo(final int days) {
        Date todayDate = new Date();
        long t = todayDate.getTime();
        todayDate.setTime((t / 1000 - 60 * 60 * 24 * days) * 1000);
        return dateFormat.format(todayDate);
    }

    /**
     * Sets a default ten-day window: today minus 9 days through today. It fills both the text
     * views and the picker defaults, then requests the first "list" page.
     */
    private void loadInitialData() {
        userId = getArguments().getString("userId");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -9);
        int[] startDateRanges = {c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)};
        int[] endDateRanges = {todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH),
                todayCalendar.get(Calendar.DAY_OF_MONTH)};
        dateRanges.put(1, startDateRanges);
        dateRanges.put(2, endDateRanges);
        String newDate = dateDaysAgo(9);
        endDateView.setText(dateFormat.format(new Date()));
        startDateView.setText(newDate);
        // The handler receives the service's results, and the service is stored in dataService so
        // that later clicks and broadcasts reuse it.
        AsthmaHistoryHandler handler = new AsthmaHistoryHandler(this,
                context);
        dataService = new PediatricService(context, handler);
        dataService.loadActHistory("list", userId, startDateView.getText().toString(),
                endDateView.getText().toString(), 0, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hm_datepicker_tvleft:
                showDatePicker(startDateView, 1, DATE_PICKER_TYPE);
                break;
            case R.id.hm_datepicker_tvRight:
                showDatePicker(endDateView, 2, DATE_PICKER_TYPE);
                break;
            case R.id.healthy_pdm_history_search:
                // The dates are parsed back from the text views, so the request uses exactly what
                // the user sees.
                try {
                    Date startDate = dateFormat.parse(startDateView.getText().toString());
                    Date endDate = dateFormat.parse(endDateView.getText().toString());
                    // Equal dates pass, and only an end date strictly before the start date is
                    // rejected with a toast.
                    if (endDate.getTime() < startDate.getTime()) {
                        Toast.makeText(context, getResources().getString(R.string.start_date_can_greate_end_date), Toast.LENGTH_LONG).show();
                    } else {
                        dataService
                                .loadActHistory("list", userId, startDateView.getText().toString(),
                                        endDateView.getText().toString(), 0, 10);
                    }

                } catch (ParseException e) {
                    // When a date fails to parse, the stack trace is printed and no request is
                    // sent.
                    e.printStackTrace();
                }
                break;
            case R.id.tv_threeDay:
                threeDayButton.setBackgroundResource(R.drawable.peakflow_chk_bg);
                weekButton.setBackgroundResource(R.drawable.peakflow_unchk_bg);
                // Requests chart data from two days ago through todayDate (three days) and builds
                // the matching three-day axis list. The week button below does the same with 6 and
                // 7.
                String oldDate = dateDaysAgo(2);
                dataService.loadActHistory("chart", userId, oldDate, todayDate, 0, 10);
                fillDateList(todayDate, 3);
                break;
            case R.id.tv_aWeek:
                threeDayButton.setBackgroundResource(R.drawable.peakflow_unchk_bg);
                weekButton.setBackgroundResource(R.drawable.peakflow_chk_bg);
                String oldDate1 = dateDaysAgo(6);
                dataService.loadActHistory("chart", userId, oldDate1, todayDate, 0, 10);
                fillDateList(todayDate, 7);
                break;
            default:
                break;
        }
    }

    protected Dialog showDatePicker(TextView dateDisplay, int dateDisplayId,
                                    int pickerType) {
        Dialog d = null;
        switch (pickerType) {
            case DATE_PICKER_TYPE:
                // Opens the picker at the stored date for this display id and caps it at the
                // current time, so future dates cannot be chosen. The chosen date goes to
                // DatePickedListener with the id and text view.
                d = new DatePickerDialog(getActivity(), new DatePickedListener(
                        this, dateDisplayId, dateDisplay),
                        dateRanges.get(dateDisplayId)[0],
                        dateRanges.get(dateDisplayId)[1],
                        dateRanges.get(dateDisplayId)[2]);
                ((DatePickerDialog) d).getDatePicker().setMaxDate(System.currentTimeMillis());
                d.show();
                break;
        }
        return null;
    }

    @Override
    public void onStart() {
        // Registered here and unregistered in onStop, so the list/chart switch only reacts while
        // the fragment is started.
        reportReceiver = new ReportReceiver();
        IntentFilter ifi = new IntentFilter();
        ifi.addAction("isReport");
        getActivity().registerReceiver(reportReceiver, ifi);
        super.onStart();
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(reportReceiver);
        super.onStop();
    }

    class ReportReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast has no "isReport" extra, it defaults to true and shows the list.
            boolean isReport = intent.getBooleanExtra("isReport", true);
            Log.e("isReport", isReport + "");
            toggleReportView(isReport);
        }
    }

    /**
     * true shows the list layout and refreshes the adapter; false shows the chart layout and loads
     * the three-day chart, as the three-day button does but without changing the button
     * backgrounds.
     */
    void toggleReportView(boolean isReport) {
        if (isReport) {
            peakflowLayout.setVisibility(View.VISIBLE);
            reportLayout.setVisibility(View.GONE);
            pefAdapter.notifyDataSetChanged();
        } else {
            peakflowLayout.setVisibility(View.GONE);
            reportLayout.setVisibility(View.VISIBLE);
            String oldDate = dateDaysAgo(2);
            dataService.loadActHistory("chart", userId, oldDate, todayDate, 0, 10);
            fillDateList(todayDate, 3);
        }
    }
}
