/*
 * Shows one patient's peak-flow history in two layouts switched by an "isReport" broadcast. One
 * layout is a record list for a start and end date the user picks; the other is a WebView line
 * chart of morning and evening values for the last three or seven days. onCreateView builds the
 * views and binds clicks, then loadData seeds the pickers with a ten-day range ending today and
 * sends the first list request through PediatricService, with PeakFlowHistoryHandler as callback.
 * Chart requests also fill dateList, and setupWebView later runs PeakFlowChartRefresher, which
 * reads dateList and pefByDate. The receiver lives from onStart to onStop.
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

/**
 * @description: Peak flow monitor history details
 * 
 */
public class HealthyPeakFlowValuesHistoryFragment extends Fragment implements
        View.OnClickListener {
    PefHistoryAdapter adapter;
    Context context;
    private View headerView;
    private View rootView;
    private ListView listView;
    /**
     * Map key of the start-date picker's parts; the end-date picker uses datePickerRequest + 1,
     * that is 2.
     */
    private static final int datePickerRequest = 1;
    List<PefVo> records = new ArrayList<PefVo>();
    private PediatricService historyService;
    private TextView startDateView;
    private TextView endDateView;
    /**
     * Holds each picker's date as {year, zero-based month, day}, the order and month base
     * DatePickerDialog takes. It is seeded in loadData and read by createDatePicker.
     */
    Map<Integer, int[]> dateParts = new HashMap<Integer, int[]>();
    /**
     * Taken when the fragment object is created, so loadData's default end date is that day rather
     * than the day loadData runs.
     */
    final Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout reportLayout;
    private LinearLayout peakflowLayout;
    private ReportSwitchReceiver reportReceiver;
    private TextView threeDayView;
    private TextView weekView;
    private String userId;
    /**
     * Set in initViews; the three-day button, the week button and the receiver use it as the
     * chart's end date.
     */
    private String today;
    WebView webView;
    /**
     * Maps each yyyy-MM-dd day to its record for the chart. It is not assigned in this class and
     * is read by PeakFlowChartRefresher.
     */
    Map<String, PefVo> pefByDate = null;
    List dateList = null;

    public static HealthyPeakFlowValuesHistoryFragment newInstance(String _userId) {
        HealthyPeakFlowValuesHistoryFragment fragment = new HealthyPeakFlowValuesHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", _userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root is inflated once and reused. It is detached from any old parent first, because
        // a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.healthy_pdm_history_peakflowvalues, container,
                    false);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // initViews must run first, because bindClickListeners and loadData use the views it
        // finds. Every call rebuilds the adapter and requests the default range again.
        this.initViews();
        bindClickListeners();
        loadData();
        return rootView;
    }

    @SuppressLint("JavascriptInterface")
    final void setupWebView() {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setNeedInitialFocus(false);
        webView.addJavascriptInterface(this, "SurveyUtil");
        webView.setWebChromeClient(new WebChromeClientSelf(getActivity()));
        webView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NORMAL);
        webView.loadUrl("file:///android_asset/html/echarts/line_peakflow.html");

        new Handler().postDelayed(new PeakFlowChartRefresher(this), 700);
    }

    /**
     * Fills dateList with the given number of days ending at date (today if
     * date is empty).
     */
    public void buildDateList(String date, Integer days) {
        try {
            // dateList is replaced before parsing. A bad date text, or a null days caught at
            // unboxing, therefore leaves it empty rather than stale.
            dateList = new ArrayList();
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            Date day = new Date();
            if (!StringUtil.isEmpty(date)) {
                calendar.setTime(dayFormat.parse(date));
            } else {
                calendar.setTime(day);
            }
            int len = days;
            // The first pass steps back days - 1 days and each later pass steps forward one, so
            // entries run oldest first and end on the given day. With days 3 the list is two days
            // back, one day back, then the day itself; days of zero or less gives an empty list.
            while (len > 0) {
                if (len == days) {
                    calendar.add(Calendar.DATE, -(days - 1));
                } else {
                    calendar.add(Calendar.DATE, 1);
                }
                day = calendar.getTime();
                dateList.add(dayFormat.format(day));
                len--;
            }
        } catch (Exception e) {
        }
    }

    private void bindClickListeners() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        rootView.findViewById(R.id.healthy_pdm_history_search)
                .setOnClickListener(this);
    }

    /**
     * Relies on context from onAttach, which runs before onCreateView. Each call makes a new
     * adapter, always over the same records list.
     */
    private void initViews() {
        startDateView = (TextView) rootView
                .findViewById(R.id.hm_datepicker_tvleft);
        endDateView = (TextView) rootView
                .findViewById(R.id.hm_datepicker_tvRight);
        headerView = View.inflate(context,
                R.layout.healthy_pdm_historydata_listview_headview, null);
        listView = (ListView) rootView
                .findViewById(R.id.healthy_pdm_history_data_listview);
        // The header takes list position 0, so item click positions are one ahead of adapter
        // indexes. A reused root's list keeps its header, so it is added only once.
        if (listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
        adapter = new PefHistoryAdapter(context, records, "PEF");
        listView.setAdapter(adapter);
        reportLayout = (LinearLayout) rootView
                .findViewById(R.id.report_history_layout);
        peakflowLayout = (LinearLayout) rootView
                .findViewById(R.id.peakflow_history_layout);
        today = DateFormat.format("yyyy-MM-dd", Calendar.getInstance())
                .toString();
        webView = (WebView) rootView.findViewById(R.id.report_webview);

        threeDayView = (TextView) rootView.findViewById(R.id.tv_threeDay);
        weekView = (TextView) rootView.findViewById(R.id.tv_aWeek);

        threeDayView.setOnClickListener(this);
        weekView.setOnClickListener(this);

    }

    /**
     * The start is nine days back, so together with today the default range covers ten days. The
     * picker parts come from startCalendar, while the start text comes from getDateDaysAgo(9).
     */
    private void loadData() {
        userId = getArguments().getString("userId");
        final Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.DATE, -9);
        final int[] startDateParts = { startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DATE) };
        final int[] endDateParts = { calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) };
        dateParts.put(datePickerRequest, startDateParts);
        dateParts.put(datePickerRequest + 1, endDateParts);
        String startDate = getDateDaysAgo(9);
        endDateView.setText(dateFormat.format(new Date()));
        startDateView.setText(startDate);

        // historyService is created only here, so onClick and the receiver depend on onCreateView
        // having run. The request takes its range from the date texts just set.
        final PeakFlowHistoryHandler peakFlowHistoryHandler = new PeakFlowHistoryHandler(
                this, context);
        historyService = new PediatricService(context, peakFlowHistoryHandler);
        historyService.loadPefHistory(userId, startDateView.getText()
                .toString(), endDateView.getText().toString(), 0, 10);

    }

    /**
     * Subtracts days × 86 400 seconds from the current time after dropping milliseconds. For
     * example, days 2 moves back 172 800 s and formats the day before yesterday as yyyy-MM-dd.
     */
    private String getDateDaysAgo(int days) {
        Date date = new Date();
        date.setTime((date.getTime() / 1000 - days * 24 * 60 * 60) * 1000);
        return dateFormat.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.hm_datepicker_tvleft: {
            createDatePicker(startDateView, datePickerRequest, 1);
            break;
        }
        case R.id.hm_datepicker_tvRight: {
            createDatePicker(endDateView, datePickerRequest + 1, 1);
            break;
        }
        case R.id.healthy_pdm_history_search: {
            try {
                Date startDate = dateFormat.parse(startDateView.getText()
                        .toString());
                Date endDate = dateFormat.parse(endDateView.getText()
                        .toString());
                // Equal dates pass, so a single-day search is allowed. Unparsable text only logs
                // the exception and sends no request.
                if (endDate.getTime() < startDate.getTime()) {
                    Toast.makeText(context,
                            getResources().getString(R.string.start_date_can_greate_end_date), Toast.LENGTH_LONG)
                            .show();

                } else {
                    historyService.loadPefHistory(userId, startDateView
                            .getText().toString(), endDateView.getText()
                            .toString(), 0, 10);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            break;
        }
        case R.id.tv_threeDay: {
            threeDayView.setBackgroundResource(R.drawable.peakflow_chk_bg);
            weekView.setBackgroundResource(R.drawable.peakflow_unchk_bg);
            // Two days back through today makes three days, matching the three entries from
            // buildDateList; the week button uses 6 and 7 the same way.
            String startDate = getDateDaysAgo(2);
            historyService.loadPeakFlow(userId, startDate, today);
            buildDateList(today, 3);
            break;
        }
        case R.id.tv_aWeek: {
            threeDayView.setBackgroundResource(R.drawable.peakflow_unchk_bg);
            weekView.setBackgroundResource(R.drawable.peakflow_chk_bg);
            String startDate = getDateDaysAgo(6);
            historyService.loadPeakFlow(userId, startDate, today);
            buildDateList(today, 7);
            break;
        }
        }
    }

    // cid 1 shows a date picker for the date stored under id
    protected Dialog createDatePicker(TextView picDateView, int id, int cid) {
        // Always returns null; the dialog is shown here instead. dateParts must contain the id, as
        // keys 1 and 2 do after loadData.
        switch (cid) {
        case 1: {
            final DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(), new PeakFlowDateListener(this, id,
                            picDateView), dateParts.get(id)[0],
                    dateParts.get(id)[1], dateParts.get(id)[2]);
            // Maximum selection date
            datePickerDialog.getDatePicker().setMaxDate(
                    System.currentTimeMillis());
            datePickerDialog.show();
            break;

        }
        }
        return null;
    }
    
    
    @Override
    public void onStart() {
        // Each start registers a new receiver for the isReport action, and onStop unregisters that
        // same instance, so the two calls must stay paired.
        reportReceiver = new ReportSwitchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isReport");
        getActivity().registerReceiver(reportReceiver, intentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(reportReceiver);
        super.onStop();
    }
    
    /**
     * A missing extra counts as true and shows the list. false shows the chart and loads the last
     * three days like the three-day button, but leaves the button backgrounds unchanged.
     */
    class ReportSwitchReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isreport = intent.getBooleanExtra("isReport", true);
            if(isreport){
                peakflowLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);
            }else{
                peakflowLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.VISIBLE);
                String startDate = getDateDaysAgo(2);
                historyService.loadPeakFlow(userId, startDate, today);
                buildDateList(today,3);
            }
            
        } 
    }
}
