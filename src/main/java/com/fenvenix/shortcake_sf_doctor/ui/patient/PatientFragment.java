/*
 * Patient list tab: a swipe-to-refresh list with a header row that opens the family-sign list, a
 * filter popup, a search box with pinyin sorting and a letter side bar. The root view is built
 * once and reused on later onCreateView calls, so setup and EventBus registration happen once per
 * fragment instance. Loading runs on a PatientFragmentLoader thread. OptionState events either
 * start a load or stop the refresh spinner, and ItemInfo events put downloaded avatars into rows
 * found by their friend-id tag. The listener helper classes receive this fragment and work through
 * its package-visible fields.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.PatientListAdapter;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.common.ServerUrls;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.ui.common.signed.FamilySignList4PatientActivity;
import com.fenvenix.shortcake_sf_doctor.util.ImageDownLoader;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.ChatFriendBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;
import com.fenvenix.shortcake_sf_doctor.widget.ClearEditText;
import com.fenvenix.shortcake_sf_doctor.widget.FilterPopupMenu;
import com.fenvenix.shortcake_sf_doctor.widget.PinYinSideBar;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatientFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		PatientContract.PatientDetailView, ClearEditText.SearchTextListener {

	private View rootView;
	SwipeRefreshLayout swipeRefreshLayout;

	/** 头部控件：主标题 */
	private TextView titleText;
	ListView patientListView;
	List<PatientBean> patientList;
	PatientListAdapter patientAdapter;
	/** 筛选条件 */
	String patientType = "3";
	/** 筛选按钮 */
	TextView filterText;
	/** 搜索栏 */
	ClearEditText searchEdit;
	/** 拼音搜索栏 */
	private PinYinSideBar sideBar;
	private TextView sideBarDialogText;
	PatientPinyinComparator sortComparator;
	FriendService friendService;
	/** 列表首条位置 */
	int scrollFirstPosition;
	/** 列表每屏数量 */
	int scrollItemCount;
	/** 头像加载 */
	private ImageDownLoader imageLoader;
	/** 是否是首次加载 */
	boolean firstLoad = true;

	Activity activity;

	/** 患者列表滚动监听 */
	AbsListView.OnScrollListener scrollListener = new PatientListScrollListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Before the cached view is returned it is detached from its old parent, because a view
		// that still has a parent cannot be added to the new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.main_patient, container, false);
		// 注册EventBus订阅器，在onDestroy中取消注册
		EventBus.getDefault().register(this);
		this.activity = this.getActivity();
		this.initFilterMenu(rootView);
		this.imageLoader = new ImageDownLoader(this.activity);
		this.initViews();
		this.setupListeners();
		return rootView;
	}

	/**
	 * EventBus消息监听
	 * 更新患者头像
	 * @param event
	 */
	public void onEventMainThread(CommonModels.ItemInfo event) {
		// Only events whose subtitle is "patient" are handled. The adapter count includes the
		// header, so starting at getHeaderViewsCount visits just the data rows, each of which must
		// be a ChatFriendBean.
		if (event.getSubtitle().equals("patient") && (patientListView != null) && patientListView.getAdapter() != null) {
			for (int i = this.patientListView.getHeaderViewsCount(); i < this.patientListView.getAdapter().getCount(); i++) {
				ChatFriendBean childBean = (ChatFriendBean) patientListView.getItemAtPosition(i);
				if (childBean.getFriendId().equals(event.getTitle())) {
					// Rows are found by a tag equal to the friend id, so only rows that currently
					// have a view are updated; a null icon falls back to the nophoto drawable.
					ImageView imageView = (ImageView) patientListView.findViewWithTag(childBean.getFriendId());
					if (imageView != null) {
						if (event.getIcon() != null) {
							imageView.setImageBitmap(event.getIcon());
						} else {
							imageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.nophoto));
						}
					}
				}
			}
		}
	}

	/**
	 * EventBus消息监听
	 * @param event
	 */
	public void onEventMainThread(CommonModels.OptionState event) {
		// enabled starts a new background load; otherwise the refresh spinner is stopped.
		if (event.enabled) {
			this.loadPatients();
		} else {
			this.onLoadEnd();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {
		this.titleText = (TextView) this.rootView.findViewById(R.id.common_title);
		this.titleText.setText("我的患者");
		this.patientListView = (ListView) this.rootView.findViewById(R.id.patient_list_view);
		// 添加头部
		View headView = View.inflate(this.getActivity(), R.layout.main_patient_head, null);
		// The header takes list position 0, so data item positions are shifted by one from
		// patientList indexes.
		this.patientListView.addHeaderView(headView);
		// 家庭签约
		headView.findViewById(R.id.ll_listview_head).setOnClickListener(this);
		// 刷新控件
		this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe);
		this.swipeRefreshLayout.setOnRefreshListener(this);
		this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		this.searchEdit = (ClearEditText) this.rootView.findViewById(R.id.patient_search);
		this.sideBar = (PinYinSideBar) this.rootView.findViewById(R.id.sidrbar);
		this.sideBarDialogText = (TextView) this.rootView.findViewById(R.id.showPYDialog);
	}

	private void setupListeners() {
		this.friendService = new FriendService(this.getActivity(), this);
		this.patientAdapter = new PatientListAdapter(this.activity, patientListView);
		this.sideBar.setTextView(this.sideBarDialogText);
		this.sideBar.setOnTouchingLetterChangedListener(new PatientLetterSelectListener(this));
		this.patientListView.setOnItemClickListener(new PatientItemClickListener(this));
		this.searchEdit.addTextChangedListener(new PatientSearchWatcher(this));
		// 搜索栏文字改变回调
		this.searchEdit.setOnTextChangeListener(this);
		// The flag defaults to true. When it is stored as false, a refresh is posted through a
		// Handler so it runs after the current message, and the flag is reset to true so the next
		// creation loads normally.
		if (!(boolean) PreferenceUtil.get(getActivity(), "patientsLoadCompleted", true)) {
			Handler handler = new Handler();
			handler.postDelayed(new RefreshRunnable(this), 0);
			PreferenceUtil.remove(getActivity(), "patientsLoadCompleted");
			PreferenceUtil.put(getActivity(), "patientsLoadCompleted", true);
		} else {
			this.loadPatients();
		}
	}

	/**
	 * 添加筛选器监听并设置默认选择
	 */
	private void initFilterMenu(View view) {
		// The title bar's back slot common_back is reused here as the filter button.
		this.filterText = (TextView) view.findViewById(R.id.common_back);
		this.filterText.setVisibility(View.VISIBLE);
		// LinkedHashMap keeps insertion order, so popup index 0 is "全部" and the others follow in
		// the order put; the keys are drawable ids.
		Map<Integer, String> menuItems = new LinkedHashMap<Integer, String>();
		menuItems.put(R.drawable.user_gray_icon, "全部");
		menuItems.put(R.drawable.sugar_gray, "血糖患者");
		menuItems.put(R.drawable.blood_gray, "血压患者");
		menuItems.put(R.drawable.sign_gray_icon, "家庭签约");
		menuItems.put(R.drawable.activation_gray_icon, "未激活");
		TabSelectCallback itemCallback = new TabSelectCallback(this, menuItems, view);
		FilterPopupMenu popupMenu = new FilterPopupMenu(this.getActivity(), menuItems);
		popupMenu.setOnItemClickCallback(itemCallback);
		// Index 0 is preselected, and the button text, white icon and first-row style below are
		// set to match it.
		popupMenu.setSelectedIndex(0);
		this.filterText.setText("全部");
		Drawable iconDrawable = view.getResources().getDrawable(R.drawable.user_white_icon);
		// setCompoundDrawables draws a drawable only once its bounds are set, so they are taken
		// from its minimum size.
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
		this.filterText.setCompoundDrawables(iconDrawable, null, null, null);
		this.filterText.setOnTouchListener(new PopupTouchListener(this, popupMenu));
		// 设置默认选中
		TextView textView = (TextView) ((LinearLayout) popupMenu.getMenuLayout().getItemViews().get(0)).findViewById(R.id.common_menu_pop_text);
		itemCallback.setItemStyle(textView, R.color.sc_top_bg, R.drawable.user_blue_icon);
	}

	@Override
	public void onTextChange(String input) {
		// 根据拼音排序
		this.sortComparator = new PatientPinyinComparator();
		// Each change replaces the adapter data with the search result sorted by
		// PatientPinyinComparator.
		List friendList = this.friendService.searchPatients(input);
		Collections.sort(friendList, this.sortComparator);
		this.patientAdapter.setPatients(friendList);
		this.patientAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载列表可见区域内的头像
	 */
	final void loadVisibleImages(final int first, final int count) {
		// first is a list position that counts the header. At the top, first 0 and count 8 load
		// indexes 0 to 6, because the header fills one visible slot. Otherwise first-1 maps to the
		// patientList index, so first 5 and count 8 load indexes 4 to 12, each bounded by
		// patientList.size().
		if (first == 0) {
			for (int i = 0; i < (first + count - 1); i++) {
				if (i < this.patientList.size() && null != this.patientList.get(i)) {
					String userPic = ServerUrls.getAvatarUrl(this.patientList.get(i).getFriendId());
					// 获取imageview
					ImageView imageView = (ImageView) this.patientListView.findViewWithTag(this.patientList.get(i).getFriendId());
					this.imageLoader.downloadImage(userPic, this.patientList.get(i).getFriendId(), new AvatarLoadCallback(this, imageView));
				}
			}
		} else {
			for (int i = first - 1; i < (first + count); i++) {
				if (i < this.patientList.size() && null != this.patientList.get(i)) {
					String userPic = ServerUrls.getAvatarUrl(this.patientList.get(i).getFriendId());
					// 获取imageview
					ImageView imageView = (ImageView) this.patientListView.findViewWithTag(this.patientList.get(i).getFriendId());
					this.imageLoader.downloadImage(userPic, this.patientList.get(i).getFriendId(), new AvatarLoadCallback(this, imageView));
				}
			}
		}
	}

	public void cancelImageLoading() {
		this.imageLoader.cancelTasks();
	}

	/**
	 * 启动用户数据加载
	 */
	public void loadPatients() {
		// Every call starts a new thread, so calls made close together run their loads at the same
		// time.
		Thread thread = new PatientFragmentLoader(this);
		thread.start();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh turns the spinner on and reloads through FriendService; onLoadEnd turns
		// it off again, for example on a disabled OptionState event.
		this.onLoadStart();
		this.friendService.loadFriendList();
	}

	@Override
	public void onLoadEnd() {
		if (this.swipeRefreshLayout.isRefreshing()) {
			this.swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onLoadSuccess() {
	}

	@Override
	public void onLoadFailure() {
	}

	@Override
	public void onLoadStart() {
		// The null check covers a call before initViews has found the refresh layout.
		if (this.swipeRefreshLayout != null && !this.swipeRefreshLayout.isRefreshing()) {
			this.swipeRefreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header row registers this fragment as its click listener; it opens
		// FamilySignList4PatientActivity.
		case R.id.ll_listview_head:
			Intent intent = new Intent(this.getActivity(), FamilySignList4PatientActivity.class);
			this.getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}
}
