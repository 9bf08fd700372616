/*
 * Shows a fixed medical-record timeline built from sample text, with every group expanded.
 * onCreate binds the list, then initList builds the items, attaches FollowupAdapter and wires the
 * group-click and back listeners. The activity is registered with SysApplication on create and
 * removed on destroy.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.SysApplication;
import com.fenvenix.shortcake_sf_doctor.adapter.FollowupAdapter;
import com.fenvenix.shortcake_sf_doctor.common.BaseActivity;
import com.fenvenix.shortcake_sf_doctor.common.StatusKeys;
import com.fenvenix.shortcake_sf_doctor.viewbean.TimeLineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历列表界面
 * 
 */
public class PatientMedicalActivity extends BaseActivity  {

	private ExpandableListView expandList;
 	private FollowupAdapter adapter;
	/**
	 * Holds this activity and is passed to the adapter as its context.
	 */
	private Context context; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_followup);
		context = this;
		expandList = (ExpandableListView)findViewById(R.id.expandlist);
		initList();
		SysApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	private void initList() {
 		adapter = new FollowupAdapter(context,
				buildTimeLineItems());
		expandList.setAdapter(adapter);
		expandList.setGroupIndicator(null);
		// Scrolls to the top before any group is expanded.
		expandList.setSelection(0);
		// Read after setAdapter while no group is expanded yet, so the row count equals the number
		// of groups.
		int groupCount = expandList.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandList.expandGroup(i);
		}
		expandList.setOnGroupClickListener(new MedicalGroupClickListener(this));
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back_menu);
		backLayout.setOnClickListener(new MedicalBackListener(this));
	}
/**
 * 生成固定的示例时间轴数据
 * @return List<TimeLineBean> 时间轴管理list
 */
	private List<TimeLineBean> buildTimeLineItems() {
		// Nine identical entries, each of which becomes one timeline node.
		String strArray[] = { "2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。",
				"2015年3月23日 下午6点30分\n病情描述：\n胸闷气短，口干舌燥，休息起身后昏厥，手脚冰冷，冒虚汗...\n药物名称：格列齐特片\n服用说明：\n一天一次，一次一片。"};

		List<TimeLineBean> list = new ArrayList<TimeLineBean>();
		for (int i = 0; i < strArray.length; i++) {
			TimeLineBean timelineBean = new TimeLineBean();
 			timelineBean.setContent1(strArray[i]);
			// Only the first node is marked checked; every other node gets the unchecked type.
			if(i == 0){
				timelineBean.setNodeType(StatusKeys.PATIENT_FOLLOWUP_CHECKED);
 			}else{
				timelineBean.setNodeType(StatusKeys.PATIENT_FOLLOWUP_UNCHECKED);
 			}
  			list.add(timelineBean);
		}
		return list;
	}
}
