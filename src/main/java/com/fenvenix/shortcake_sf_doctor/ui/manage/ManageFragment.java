/*
 * Shows the consult list of doctors with pull-to-refresh. The root view is inflated only once and
 * kept; later onCreateView calls detach it from its old parent and return it again. The list is
 * read from FriendService on a LoadDoctorsThread, and UpdateAdapterRunnable then attaches the
 * adapter on the UI thread and stops the spinner. EventBus events either update one doctor's
 * avatar or, depending on a flag, reload the list or only hide the spinner.
 */
package com.fenvenix.shortcake_sf_doctor.ui.manage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.adapter.DoctorListAdapter;
import com.fenvenix.shortcake_sf_doctor.common.CommonModels;
import com.fenvenix.shortcake_sf_doctor.service.FriendService;
import com.fenvenix.shortcake_sf_doctor.util.PreferenceUtil;
import com.fenvenix.shortcake_sf_doctor.viewbean.ChatFriendBean;
import com.fenvenix.shortcake_sf_doctor.viewbean.ConsultDoctorBean;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 咨询列表 Fragment
 */
public class ManageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	private View rootView;
	private TextView titleView;
	/**
	 * These fields are package-visible so that LoadDoctorsThread, UpdateAdapterRunnable and
	 * ConsultItemClickListener can read and write them directly.
	 */
	DoctorListAdapter doctorAdapter;
	ListView doctorListView;
	List<ConsultDoctorBean> doctors;
	private SwipeRefreshLayout refreshLayout;
	FriendService friendService;
	
	/**
	 * 初始化界面 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only on first creation. initViews must run before loadDoctorsIfNeeded, because it
		// creates doctorListView and doctorAdapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_manage, container, false);
			EventBus.getDefault().register(this);
			initTitleBar();
			initViews();
			loadDoctorsIfNeeded();
			PreferenceUtil.put(getActivity(), "isDownLoadDoctorList", true);
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	//初始化组件
	public void initViews() {
		doctorListView = (ListView) rootView.findViewById(R.id.consult_doctor_lv);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		doctorAdapter = new DoctorListAdapter(getActivity(), doctorListView);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in the first onCreateView; the cached view keeps the
		// fragment registered while its view is recreated.
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(CommonModels.ItemInfo userInfo) {
		// Handles only events whose subtitle is "doctor", and only once the list has an adapter.
		// Each row's friendId is compared with the event title, and the avatar is found by using
		// that id as the tag.
		if (userInfo.getSubtitle().equals("doctor") && (doctorListView != null) && (doctorListView.getAdapter() != null)) {
			for (int i = 0; i < doctorListView.getAdapter().getCount(); i++) {
				ChatFriendBean u = (ChatFriendBean) doctorListView.getItemAtPosition(i);
				if (u.getFriendId().equals(userInfo.getTitle())) {
					ImageView avatarView = (ImageView) doctorListView.findViewWithTag(u.getFriendId());
					if (avatarView != null) {
						if (userInfo.getIcon() != null) {
							avatarView.setImageBitmap(userInfo.getIcon());
						} else {
							avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.nophoto));
						}
					}
				}
			}
		} else {
			return;
		}
	}
	
	public void onEventMainThread(CommonModels.SwitchState state) {
		// A true flag reloads the list from FriendService; a false flag only hides the spinner.
		if (state.enabled) {
			loadDoctors();
		} else {
			hideRefreshing();
		}
	}
	
	private void initTitleBar() {
		rootView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.common_title);
		titleView.setText(R.string.tab_consult);
	}
	
	public void loadDoctorsIfNeeded() {
		doctorListView.setOnItemClickListener(new ConsultItemClickListener(this));
		// The stored flag defaults to true, so without a saved false value the list loads
		// directly. A saved false posts one refresh to the main-thread queue, where it runs after
		// onCreateView returns, and the flag is reset to true.
		boolean isLoaded = (Boolean) PreferenceUtil.get(getActivity(), "doctorsLoadCompleted", true);
		if (!isLoaded) {
			new Handler().postDelayed(new RefreshRunnable(this), 0);
			PreferenceUtil.remove(getActivity(), "doctorsLoadCompleted");
			PreferenceUtil.put(getActivity(), "doctorsLoadCompleted", true);
		} else {
			 loadDoctors();
		}
		return;
	}
	

	public DoctorListAdapter getDoctorAdapter() {
		return doctorAdapter;
	}

	public void setDoctorAdapter(DoctorListAdapter doctorAdapter) {
		this.doctorAdapter = doctorAdapter;
	}

	public void loadDoctors() {
		if (getActivity() == null) {
			return;
		}
		// The service is assigned before the thread starts so that the thread finds friendService
		// already set.
		friendService = getFriendService();
		new LoadDoctorsThread(this).start();
		
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// This is also reached through RefreshRunnable, where the spinner is not yet showing, so
		// it is turned on here.
		if ((refreshLayout != null) && (!refreshLayout.isRefreshing())) {
			refreshLayout.setRefreshing(true);
		}
		if (getActivity() == null) {
			return;
		}
		getFriendService().loadDoctorList();
	}

	private FriendService getFriendService() {
		if (friendService == null) {
			friendService = new FriendService(getActivity());
		}
		return friendService;
	}

	final void hideRefreshing() {
		// Touches the view, so it must run on the UI thread; its callers are UpdateAdapterRunnable
		// and the SwitchState handler.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(false);
		}
	}
}
