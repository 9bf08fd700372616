/*
 * Shows a patient's daily self-monitor readings as four pager pages, one
 * PatientSelfMonitorFragment per pair of time points, with dots marking the current page. On
 * creation it binds its views, shows a progress dialog and sends an upload request through
 * PatientMonitorService, whose reply goes to ChartMonitorHandler; it also stays registered with
 * SysApplication until it is destroyed. Helper classes read its package-private fields: the
 * handler uses context, progressDialog and the two value views, and ChartPageChangeListener uses
 * the dots.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.FragAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseFragmentActivity;
import com.fenvenix.shortcake_sf_doctor.service.PatientMonitorService;
import com.fenvenix.shortcake_sf_doctor.util.httpClient.HttpHandler;
import com.fenvenix.shortcake_sf_doctor.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  患者每日自我监测信息，以4个表格。
 *	"早餐前", "早餐后", "中餐前", "中餐后","晚餐前", "晚餐后", "睡前", "起床后"
 * The self-monitor chart screen. It holds four pager pages, one for each pair of time points,
 * with one dot per page.
 */
public class PatientSelfMonitorChartActivity extends BaseFragmentActivity {
	private static final String SERVICE_TAG = "PatientMonitorService";

	private static final String[] chartLabels = null;

	private Button returnButton;

	/**
	 * Assigned by ChartMonitorHandler when the reply arrives, not by this class.
	 */
	TextView firstValueView;

	TextView secondValueView;

	private ViewPager chartPager;

	ImageView pageDot1;

	ImageView pageDot2;

	ImageView pageDot3;

	ImageView pageDot4;

	private HttpHandler monitorHandler;

	/**
	 * Shown in initViews and closed by ChartMonitorHandler on an empty reply or a failure.
	 */
	CustomProgressDialog progressDialog;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_selfmonitor);

		initViews();
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	private void initViews() {
		// context is assigned before the request is sent because the handler's toasts read it.
		context = this;
		progressDialog = CustomProgressDialog.createDialog(PatientSelfMonitorChartActivity.this);
		progressDialog.show();
		returnButton = (Button) findViewById(R.id.h_s_bt_return);
		returnButton.setOnClickListener(backClickListener);

		pageDot1 = (ImageView) findViewById(R.id.selfmonitor_im_icon1);
		pageDot2 = (ImageView) findViewById(R.id.selfmonitor_im_icon2);
		pageDot3 = (ImageView) findViewById(R.id.selfmonitor_im_icon3);
		pageDot4 = (ImageView) findViewById(R.id.selfmonitor_im_icon4);

		chartPager = (ViewPager) findViewById(R.id.selfmonitor_viewpager);

		monitorHandler = new ChartMonitorHandler(this, this);
		new PatientMonitorService(context, monitorHandler).uploadDiabetesMonitor("");

		List<Fragment> chartFragments = new ArrayList<Fragment>();
		// Each array gives two titles and two starting values, and the page order here must match
		// the dot order in ChartPageChangeListener.
		chartFragments.add(new PatientSelfMonitorFragment(new String[] {
				"早餐前", "早餐后", "1", "2" }));
		chartFragments.add(new PatientSelfMonitorFragment(new String[] {
				"中餐前", "中餐后", "3", "4" }));
		chartFragments.add(new PatientSelfMonitorFragment(new String[] {
				"晚餐前", "晚餐后", "5", "6" }));
		chartFragments.add(new PatientSelfMonitorFragment(new String[] {
				"睡前", "起床后", "7", "8" }));

		FragAdapter adapter = new FragAdapter(getSupportFragmentManager(),
				chartFragments);
		chartPager.setAdapter(adapter);
		chartPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so both listeners
	 * exist by the time initViews attaches them.
	 */
	private View.OnClickListener backClickListener = new ChartBackListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new ChartPageChangeListener(this);

}
