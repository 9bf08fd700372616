/*
 * Shows a patient's health-management follow-up records as a paged timeline with every group
 * expanded, with swipe-to-refresh and load-more on scroll. The patient id comes from the launching
 * intent; onRefresh resets to page 1 and asks PatientMonitorService for a page, and the response
 * JSON arrives in showResult, the PatientContract.PatientListView callback, which turns each
 * record into a TimeLineBean for FollowupAdapter. pageIndex is shared by the refresh, scroll and
 * result paths: it is raised before a next-page request and lowered when a page comes back empty.
 * initViews must run before initData, because initData makes the first request and its results
 * need the list and adapter.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.FollowupAdapter;
import com.fenvenix.shortcake_sf_doctor.common.AppConstants;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.common.StatusKeys;
import com.fenvenix.shortcake_sf_doctor.service.PatientMonitorService;
import com.fenvenix.shortcake_sf_doctor.util.StringUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.FollowupRecordBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.TimeLineBean;

import java.util.ArrayList;
import java.util.List;

public class PatientHealthyManageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,AbsListView.OnScrollListener,AdapterView.OnItemClickListener ,PatientContract.PatientListView{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/**
	 * Number of records asked for in each page request.
	 */
	private static final int PAGE_SIZE = 10;
	private String patientUserId;
	private FollowupAdapter adapter;
	/**
	 * Backing list shared with FollowupAdapter; it is cleared only when page 1 arrives, and later
	 * pages are appended to it.
	 */
	private List<TimeLineBean> timeLineList = new ArrayList<TimeLineBean>();
	private ExpandableListView expandList;
	private TextView backButton;
	private RelativeLayout contentLayout;
	private TextView emptyView;
	
 	
    private SwipeRefreshLayout swipeRefresh;
	private PatientMonitorService monitorService;
	
	/**
	 * 1-based page of the latest request; loadNextPage raises it and showResult lowers it when a
	 * page has no records.
	 */
	private int pageIndex = 1;
	/**
	 * Together with lastPage, this gates load-more so that a next page is requested only on every
	 * second idle-at-bottom scroll event while pageIndex is unchanged; see onScrollStateChanged.
	 */
	private boolean loadingMoreFlag = false;
	private int lastPage = 1;
    /**
     * 初始化随访计划列表
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_manage);
		initViews();
		initData();
		SysApplication.getInstance().addActivity(this);
	}
    
	@Override
	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.no_msg);
		contentLayout = (RelativeLayout) findViewById(R.id.content);
		((TextView)(findViewById(R.id.common_title))).setText(R.string.health_management_program);
		backButton = (TextView) findViewById(R.id.common_back);
		expandList = (ExpandableListView) findViewById(R.id.expandlist);
		expandList.setGroupIndicator(null);
		backButton = (TextView) findViewById(R.id.common_back);
		backButton.setOnClickListener(new HealthyManageBackListener(this));
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Shows the indicator before the first request that initData makes.
		swipeRefresh.setRefreshing(true);
		expandList.setOnItemClickListener(this);
		expandList.setOnScrollListener(this);
 		adapter = new FollowupAdapter(this, timeLineList);
		expandList.setAdapter(adapter);
		expandList.setOnGroupClickListener(new HealthyManageGroupClickListener(this));
		backButton.setOnClickListener(new HealthyManageCloseListener(this));
	}

	private void initData(){           
		
		patientUserId = getIntent().getStringExtra(AppConstants.INTENT_KEY_HEALTHY_MANAGER);
 		monitorService = new PatientMonitorService(this,this);
		// Loads page 1, which needs patientUserId and monitorService to be set just above.
		onRefresh();
	} 
	@Override
	public void onRefresh() {
		// Without a patient id only a toast is shown, the indicator is put down and no request is made.
		if(StringUtil.isEmpty(patientUserId))
		{
			Toast.makeText(this, "用户信息错误", Toast.LENGTH_SHORT).show();
			onLoadStart();
		}
		else
		{
			// Resetting to page 1 makes showResult clear the list instead of appending to it.
			pageIndex = 1;
			monitorService.loadHealthManageList(patientUserId, pageIndex, PAGE_SIZE);
		}
	}

	 
	@Override
	public void showResult(String result) {
		// An empty body or the literal text "null" counts as no data: the empty view is shown if
		// on page 1, and pageIndex is stepped back.
		if (!StringUtil.isEmpty(result) && !"null".equals(result)) {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.setDateFormat("yyyy-MM-dd");
			Gson mGson = gsonb.create();
		    
			List<FollowupRecordBean> followupRecordList = new ArrayList<FollowupRecordBean>();
 			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = (JsonObject) jsonParser.parse(result);
			// A JSON null under followupRecordList is handled like an empty page.
			if(jsonObject.get("followupRecordList").isJsonNull()){
				showEmptyState(true);
				pageIndex--;
			}else{
				followupRecordList =  mGson.fromJson(jsonObject.get("followupRecordList"), new FollowupRecordListType(this).getType());
				if (followupRecordList.size() != 0) {
					 
					showEmptyState(false);
	 
					// Page 1 replaces earlier content, as after a pull-to-refresh; later pages
					// append.
					if(pageIndex == 1)timeLineList.clear();
	 					
 					for (int i = 0; i < followupRecordList.size(); i++) {
 						TimeLineBean followUpItem = new TimeLineBean();
 						// Each record is written back to JSON with the same Gson, dates as
 						// yyyy-MM-dd, and stored as content1 for the adapter to read.
 						followUpItem.setContent1(mGson.toJson(followupRecordList.get(i)));
 						// Only the first record of this response is marked checked, so each
 						// appended page also starts with a checked node.
 						followUpItem.setNodeType((i == 0) ? StatusKeys.HEALTHMANAGE_CHECKED:StatusKeys.HEALTHMANAGE_UNCHECKED);
 						timeLineList.add(followUpItem);
 					}
 					
 					if (adapter == null) {
 						adapter = new FollowupAdapter(this, timeLineList);
 						expandList.setAdapter(adapter);
 						expandList.setGroupIndicator(null);
 					} else {
 						adapter.updateData(timeLineList);
 					}
 					adapter.notifyDataSetChanged();
 					if(pageIndex == 1)expandList.setSelection(0);
 					int groupCount = adapter.getGroupCount();
 					// Every group is expanded again after each load, so newly added groups show
 					// their children too.
 					for (int i = 0; i < groupCount; i++) {
 						expandList.expandGroup(i);
 					}
 					return;
	 
				} else {
					// Example: page 2 returns an empty list; showEmptyState sees pageIndex 2 and
					// leaves the list visible, then pageIndex drops to 1, so the next load-more
					// asks for page 2 again.
					showEmptyState(true);
					pageIndex--;
					Toast.makeText(getApplicationContext(), "没有更多信息", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			showEmptyState(true);
			pageIndex--;
		}
 	}

	/**
	 * Acts only on page 1, so that an empty later page does not hide records already shown.
	 */
	private void showEmptyState(boolean isEmpty){
		if (pageIndex == 1) {
 			if (isEmpty) {
				emptyView.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
 		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
 		switch(scrollState)
		{
			case SCROLL_STATE_IDLE:
				// Acts only when scrolling stops with the last row visible.
				if(expandList.getLastVisiblePosition() == (expandList.getCount() - 1))
				{
					// Trace from the start, with the flag false, lastPage 1 and pageIndex 1: the
					// first stop at the bottom only sets the flag; the second loads page 2, clears
					// the flag and sets lastPage to 2; the third sets the flag again, and so on.
					if(!loadingMoreFlag&&(lastPage == pageIndex)) {
						loadingMoreFlag = true;
					} else {
						// onLoadEnd turns the refresh indicator on before the next page is
						// requested.
						onLoadEnd();
						loadNextPage();
						loadingMoreFlag = false;
					}
					lastPage = pageIndex;
				}
			break;
		}
 		
	}
	
	/**
	 * Moves to the next page and requests it; showResult then appends the records because
	 * pageIndex is no longer 1.
	 */
	public  void loadNextPage(){
		++pageIndex;
		monitorService.loadHealthManageList(patientUserId, pageIndex, PAGE_SIZE);
 	}
	
	
	@Override
	public void onLoadEnd() {
		// Shows the refresh indicator if it is not already showing; the null check covers calls
		// made before initViews.
		if(swipeRefresh !=null && !swipeRefresh.isRefreshing())swipeRefresh.setRefreshing(true);
 	}
	@Override
	public void onLoadStart() {
		// Hides the refresh indicator if it is showing.
		if(swipeRefresh!=null && swipeRefresh.isRefreshing())swipeRefresh.setRefreshing(false);
		
	}
	 
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
		
	}
	@Override
	public void start() {
		
	}
	@Override
	public void stop() {
		
	}
}
