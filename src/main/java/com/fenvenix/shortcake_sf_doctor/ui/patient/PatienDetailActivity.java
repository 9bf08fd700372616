/*
 * Shows one patient's detail screen: header panels chosen by disease code, a menu list, the care
 * team, and two chart web pages for glucose and pressure history. onCreate binds the views, reads
 * the intent and loads the chart pages. Every onResume rereads the intent, which rebuilds the
 * services and the menu adapter, and then requests both monitoring lists through
 * PatientMonitorService. The PatientDetailCallback methods bind the doctor team, delay chart
 * refreshes by two seconds and track both chart loads, so the progress dialog closes only after
 * each has finished. Taps open chat screens or finish with result code 1.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.SlideMessageAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.hx.activity.ChatActivity;
import com.fenvenix.shortcake_sf_doctor.hx.utils.AvatarLoader;
import com.fenvenix.shortcake_sf_doctor.model.UserFriendRecord;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.service.HomeMenuProvider;
import com.fenvenix.shortcake_sf_doctor.service.PatientMonitorService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.util.WebChromeClientSelf;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.MyDoctorTeamVo;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.util.List;

/**
 * Passed as the PatientDetailCallback to the response handler and to the chart refreshers it
 * creates.
 */
@SuppressLint("ClickableViewAccessibility")
public class PatienDetailActivity extends BaseActivity implements View.OnClickListener, PatientDetailCallback {
    /**
     * 模块显示
     */
    private View topPanelOne, topPanelTwo, centerPanel;

    /**
     * common
     */
    private CustomProgressDialog progressDialog;
    /**
     * Taken from the isShowChatFlag extra, which defaults to true. false hides the chat icon, and
     * nothing here shows it again.
     */
    private boolean showChatFlag = true;
    /**
     * Patient key for both monitoring requests, the avatar, the latest-record fetch and every
     * patient chat.
     */
    String patientId;
    private String patientDisease;
    private String patientName;
    private ImageView headPortrait,msgImage, detailIcon;
    private TextView titleText, doctor1Text, doctor2Text, doctor3Text;
    TextView bloodText, bpuText, bpdText, recordText, pefText, actText, testEvaluationText, newDiagnosticText, diagnosticianText;
    TextView slashLine;
    private ListView infoListView;
    /**
     * Rebuilt on each loadIntentData with the menu that matches the disease code.
     */
    SlideMessageAdapter infoAdapter;
    /**
     * 异步请求
     */
    Context context;
    FriendService friendService;
    /**
     * Replaced on each loadIntentData together with monitorService, which is built on it.
     */
    private HttpHandler httpHandler;
    WebView pressureWebView, glucoseWebView;
    private PatientMonitorService monitorService;

    /**
     * 控制进度条
     */

    private boolean[] loadedFlags = new boolean[2]; // 装载是否完成
    int state = 0;

    /**
     * Life Cycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        // initViews must run first, because loadIntentData writes to titleText, msgImage,
        // infoListView and detailIcon, which initViews binds.
        initViews();  // 初始化
        // loadIntentData runs here and again in the first onResume, so on first display the
        // services and the menu adapter are built twice.
        loadIntentData(); //加载患者信息
        // The chart pages load only here; onResume requests fresh data but does not reload the
        // pages.
        initWebViews();   //初始化webview
        // 加入到程序中
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * 装载数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rereading the intent recreates httpHandler and monitorService before loadPatientData
        // sends requests through them.
        loadIntentData();
        loadPatientData();
    }

    /**
     * 加载两组监测数据
     */
    private void loadPatientData() {
        // Both requests take this activity as their callback argument and go through the monitor
        // service built in loadIntentData.
        monitorService.loadDiabetesListView("", this.patientId, this);
        monitorService.loadHyperListView("", this.patientId, this);
    }

    /**
     * 初始化webview 控件
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebViews() {
        // 加载血糖图
        glucoseWebView = (WebView) this.findViewById(R.id.webview_patient_glu);
        WebSettings webSettings = glucoseWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView ignore its cache and load the page fresh each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        // Cookie acceptance is a process-wide CookieManager setting, so setting it again for the
        // pressure view changes nothing.
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setNeedInitialFocus(false);
        // Page script reaches this activity under the name SurveyUtil; both chart pages use the
        // same name and the same object.
        glucoseWebView.addJavascriptInterface(this, "SurveyUtil");
        glucoseWebView.setWebChromeClient(new WebChromeClientSelf(this));
        // A transparent WebView background lets the layout behind the chart show through.
        glucoseWebView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        glucoseWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NORMAL);
        glucoseWebView.setOnTouchListener(new DataCollectTouchListener(this));

        glucoseWebView.loadUrl("file:///android_asset/html/echarts/line_glucose.html");

        // 加载血压图
        pressureWebView = (WebView) this.findViewById(R.id.webview_patient_pressure);
        WebSettings pWebSettings = pressureWebView.getSettings();
        pWebSettings.setJavaScriptEnabled(true);
        pWebSettings.setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        pWebSettings.setNeedInitialFocus(false);
        pressureWebView.addJavascriptInterface(this, "SurveyUtil");
        pressureWebView.setWebChromeClient(new WebChromeClientSelf(this));
        pressureWebView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        pressureWebView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NORMAL);
        // Set after the other settings, with the same no-cache effect as on the glucose view.
        pressureWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pressureWebView.setOnTouchListener(new PressureHistoryTouchListener(this));

        pressureWebView.loadUrl("file:///android_asset/html/echarts/line_pressure.html");

    }

    // 装载数据
    private void loadIntentData() {
        // getIntent stays the launching intent unless setIntent replaces it, so by default each
        // resume rereads the same extras.
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        patientName = intent.getStringExtra("patientName");
        // patientDisease must not be null, because both switches on it throw NullPointerException
        // for a null string; the list listeners pass an empty string.
        patientDisease = intent.getStringExtra("patientDisease");
        // The panels are looked up before updateLayoutByType, which sets their visibility.
        topPanelOne = this.findViewById(R.id.patient_detail_top1);
        topPanelTwo = this.findViewById(R.id.patient_detail_top2);
        centerPanel = this.findViewById(R.id.patient_detail_center2);
        this.updateLayoutByType();
        this.showChatFlag = intent.getBooleanExtra("isShowChatFlag", true);
        if (!this.showChatFlag) {
            this.msgImage.setVisibility(View.GONE);
        }

        // Both constructor arguments are this activity, and a fresh handler is made on every call.
        httpHandler = new PatientDetailResponseHandler(PatienDetailActivity.this, this);
        httpHandler.setShowProgress(true);

        context = this;

        // Built on the new httpHandler, so requests made after this call use that handler.
        monitorService = new PatientMonitorService(this, httpHandler);
        friendService = new FriendService(this);

        titleText.setText(this.patientName);
        HomeMenuProvider menuProvider = new HomeMenuProvider();
        // Only exactly 3 gets the diagnosis menu. 1, 2, 1,2, the empty string and anything else,
        // such as 1,3, get the service menu.
        switch (patientDisease) {
            case "1":
            case "2":
            case "1,2":
                infoAdapter = new SlideMessageAdapter(
                        getApplicationContext(), menuProvider.getServiceMenu());
                break;
            case "3":
                infoAdapter = new SlideMessageAdapter(
                        getApplicationContext(), menuProvider.getDiagnosisMenu());
                break;
            default:
                infoAdapter = new SlideMessageAdapter(
                        getApplicationContext(), menuProvider.getServiceMenu());
        }
        infoListView.setAdapter(infoAdapter);
        // The item listener gets this activity and is attached again along with each new adapter.
        infoListView.setOnItemClickListener(new InfoItemClickListener(this));
        // 加载患者信息
        if (patientDisease.contains("3")) {
            monitorService.fetchPediatricLatestRecord(patientId);
            AvatarLoader.loadAvatar(context, patientId, detailIcon, AvatarLoader
                    .getFriendSex(patientId, context));
        } else {
            monitorService.fetchLatestHealthData(patientId);
            AvatarLoader.loadAvatar(context, patientId, detailIcon, AvatarLoader
                    .getFriendSex(patientId, context));
        }
    }

    private void initViews() {
        // Created once and shared by every updateLoadingState call.
        progressDialog = CustomProgressDialog.createDialog(this);
        findViewById(R.id.common_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.common_title);
        doctor1Text = (TextView) findViewById(R.id.p_d_doctor1);
        doctor2Text = (TextView) findViewById(R.id.p_d_doctor2);
        doctor3Text = (TextView) findViewById(R.id.p_d_doctor3);
        bloodText = (TextView) findViewById(R.id.p_d_blood);
        bpuText = (TextView) findViewById(R.id.p_d_bpu);
        bpdText = (TextView) findViewById(R.id.p_d_bpd);
        recordText = (TextView) findViewById(R.id.detail_tv_record);
        slashLine = (TextView) this.findViewById(R.id.slash_line);
        pefText = (TextView) this.findViewById(R.id.pef_text);
        actText = (TextView) this.findViewById(R.id.act_text);
        testEvaluationText = (TextView) this.findViewById(R.id.test_evaluation_text);
        newDiagnosticText = (TextView) this.findViewById(R.id.new_diagnostic_text);
        diagnosticianText = (TextView) this.findViewById(R.id.pdm_diagnostician_text);

        headPortrait = (ImageView) findViewById(R.id.patient_head_portrait);
        detailIcon = (ImageView) findViewById(R.id.detail_icon);
        infoListView = (ListView) findViewById(R.id.detail_lv_info);
        msgImage = (ImageView) findViewById(R.id.detail_im_msg);
        // The back button, the chat icon and dialog_img are routed to onClick here; the doctor
        // names get their listeners later in bindDoctorTeam.
        msgImage.setOnClickListener(this);
        findViewById(R.id.dialog_img).setOnClickListener(this);
    }

    /**
     * 根据用户的类型，展示不同的模块
     */
    private void updateLayoutByType() {
        // 更新布局
        switch (this.patientDisease) {
            // Only exactly 3 shows the second top panel and the centre panel. Every other code,
            // including the empty string and 1,3, shows only the first top panel.
            case "3":
                this.topPanelOne.setVisibility(View.GONE);
                this.topPanelTwo.setVisibility(View.VISIBLE);
                this.centerPanel.setVisibility(View.VISIBLE);
                break;
            case "1,2":
                this.topPanelOne.setVisibility(View.VISIBLE);
                this.topPanelTwo.setVisibility(View.GONE);
                this.centerPanel.setVisibility(View.GONE);
                break;
            case "1":
                this.topPanelOne.setVisibility(View.VISIBLE);
                this.topPanelTwo.setVisibility(View.GONE);
                this.centerPanel.setVisibility(View.GONE);
                break;
            case "2":
                this.topPanelOne.setVisibility(View.VISIBLE);
                this.topPanelTwo.setVisibility(View.GONE);
                this.centerPanel.setVisibility(View.GONE);
                break;
            default:
                topPanelOne.setVisibility(View.VISIBLE);
                topPanelTwo.setVisibility(View.GONE);
                centerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Matches each entry's doctor-type label: the health-manager label fills doctor3Text, the
     * specialist label fills doctor1Text and the general-practitioner label fills doctor2Text,
     * each with the doctor id as its tag. An entry whose name equals SysApplication's getHxAvatar
     * value gets text and tag but no click listener from that entry. An unknown type is skipped.
     */
    public void bindDoctorTeam(List<MyDoctorTeamVo> docTeams) {
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        String nowName = SysApplication.getInstance().getHxAvatar();
        // A later entry of the same type overwrites the earlier entry's text and tag.
        for (int i = 0; i < docTeams.size(); i++) {
            switch (docTeams.get(i).getDoctorType()) {
                case "健康管理师":
                    doctor3Text.setText(docTeams.get(i).getDoctorName());
                    doctor3Text.setTag(docTeams.get(i).getDoctorId());
                    if (!nowName.equals(docTeams.get(i).getDoctorName())) {
                        doctor3Text.setOnClickListener(this);
                    }
                    flag3 = true;
                    break;
                case "专科医生":
                    doctor1Text.setText(docTeams.get(i).getDoctorName());
                    doctor1Text.setTag(docTeams.get(i).getDoctorId());
                    if (!nowName.equals(docTeams.get(i).getDoctorName())) {
                        doctor1Text.setOnClickListener(this);
                    }
                    flag1 = true;
                    break;
                case "全科医生":
                    doctor2Text.setText(docTeams.get(i).getDoctorName());
                    doctor2Text.setTag(docTeams.get(i).getDoctorId());
                    if (!nowName.equals(docTeams.get(i).getDoctorName())) {
                        doctor2Text.setOnClickListener(this);
                    }
                    flag2 = true;
                    break;
            }
            // Stops once all three types have been seen. For entries in the order specialist,
            // general practitioner, health manager, the loop ends after the third and ignores any
            // entries after it.
            if (flag1 && flag2 && flag3) {
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_back: // 返回
                // A caller that started this screen with startActivityForResult receives result
                // code 1.
                setResult(1);
                this.finish();
                break;
            case R.id.detail_im_msg: // 聊天
                openPatientChat();
                break;
            case R.id.p_d_doctor1: // 专科医生
                // The tag holds the doctor id stored by bindDoctorTeam, and the text is the
                // doctor's name.
                startDoctorChat(doctor1Text.getText().toString(), (String) doctor1Text.getTag());
                break;
            case R.id.p_d_doctor2: // 全科医生
                startDoctorChat(doctor2Text.getText().toString(), (String) doctor2Text.getTag());
                break;
            case R.id.p_d_doctor3: // 健康管理师
                startDoctorChat(doctor3Text.getText().toString(), (String) doctor3Text.getTag());
                break;
            // Opens the patient chat like the chat icon does, but without forwarding phoneNum.
            case R.id.dialog_img:
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("friendId", patientId);
                startActivity(intent);
                break;

            case R.id.pdm_diagnostician_text://诊断医生
                // The name and id come from diagnosticianText's text and tag, so its tag must hold
                // that doctor's id as a String.
                startDoctorChat(diagnosticianText.getText().toString(), (String) diagnosticianText.getTag());
                break;
        }
    }

    // 开启患者的聊天页面
    private void openPatientChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("friendId", patientId);
        // Forwards the phoneNum extra as given; getStringExtra returns null when the launcher did
        // not set it.
        intent.putExtra("phoneNum", this.getIntent().getStringExtra("phoneNum"));
        startActivity(intent);
    }

    //打开与医生聊天界面
    private void startDoctorChat(String doctorName, String doctorId) {
        Intent intent = new Intent(this, ChatActivity.class);
        // A doctor chat carries the doctor's id, name and friendType doctor, and starts for a
        // result with request code 100.
        intent.putExtra("friendId", doctorId);
        intent.putExtra("friendName", doctorName);
        intent.putExtra("friendType", "doctor");
        startActivityForResult(intent, 100);
    }

    /**
     * Misc
     */
    //拼接证件号和卡号的查询参数
    private String buildQueryString(UserFriendRecord friend) {
        // Each field goes through StringUtil.valueOf and is appended as is, without encoding. For
        // example, id 110 and card 42 give ?idNo=110&cardNo=42&visitFlag=H.
        String idNo = StringUtil.valueOf(friend.getIdentityNo());
        String cardNo = StringUtil.valueOf(friend.getCardNo());
        StringBuilder params = new StringBuilder();
        params.append("?");
        params.append("idNo=");
        params.append(idNo);
        params.append("&");
        params.append("cardNo=");
        params.append(cardNo);
        params.append("&");
        params.append("visitFlag=H");
        return params.toString();
    }

    /**
     * 延迟2秒处理返回的数据
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void refreshGlucoseChartAfterDelay(String data) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The refresher then runs on that thread 2000 ms later.
        new Handler().postDelayed(new GlucoseChartRefresher(this, data), 2000L);
    }

    /**
     * 延迟2秒处理返回的数据
     */
    @Override
    public void refreshPressureChartAfterDelay(final String data) {
        // Same timing and threading rule as refreshGlucoseChartAfterDelay.
        new Handler().postDelayed(new PressureChartRefresher(this, data), 2000L);
    }

    /**
     * isGlucose selects loadedFlags[0] (true) or loadedFlags[1] (false). loading true clears that
     * flag. Otherwise the flag is set, and the dialog closes only when it is showing and both
     * flags are set.
     */
    @Override
    public void updateLoadingState(boolean isGlucose, boolean loading) {
        if (loading) {
            if (isGlucose) {
                this.loadedFlags[0] = false;
            } else {
                this.loadedFlags[1] = false;
            }
            this.progressDialog.isShowing();
        } else {
            if (isGlucose) {
                this.loadedFlags[0] = true;
            } else {
                this.loadedFlags[1] = true;
            }
            // For example, when glucose finishes first and sets flag 0, the dialog stays open
            // until pressure sets flag 1. The flags are not reset when the dialog is dismissed, so
            // once both are true, a later finish dismisses at once unless a loading call has
            // cleared one of them.
            if ((this.progressDialog.isShowing()) && (this.loadedFlags[0] && this.loadedFlags[1])) {
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * null shows "user not found". An empty or "0" activity flag shows "user not activated".
     * Anything else loads the patient's card numbers and opens the booking page, creating a
     * FriendService first if none exists.
     */
    void handleFriendRecord(UserFriendRecord result) {
        if (result != null) {
            if (!StringUtil.isEmpty(result.getActivityFlag())
                    && !"0".equals(result.getActivityFlag())) {
                if (friendService == null) {
                    friendService = new FriendService();
                }
                // Uses the context field set in loadIntentData, so loadIntentData must have run
                // before this call.
                friendService.loadFriendInfo(result.getFriendId(), context);
            } else {
                Toast.makeText(this, "用户未激活", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "未找到该用户", Toast.LENGTH_SHORT).show();
        }
    }
}
