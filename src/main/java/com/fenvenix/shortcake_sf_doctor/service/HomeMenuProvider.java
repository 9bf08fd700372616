/*
 * Builds the two fixed home-screen menus as fresh lists of MessageBean items, each with an icon
 * resource, a caption and a msgType code that identifies the entry.
 */
package com.fenvenix.shortcake_sf_doctor.service;

import com.fenvenix.shortcake_sf_doctor.R;
import com.fenvenix.shortcake_sf_doctor.viewbean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuProvider {
	/**
	 * 自我监测菜单
	 * 
	 * @return
	 */
	public List<MessageBean> getDiagnosisMenu() {
		// Each item is identified by msgType: "0", "1" and "2" here, "8", "9" and "4" in
		// getServiceMenu. A new list is built on every call, in the order the items are added.
		List<MessageBean> funcBeans = new ArrayList<MessageBean>();
		MessageBean mesBean1 = new MessageBean();
		mesBean1.iconRes = R.drawable.h_teach;
		mesBean1.msg = "诊断记录";
		mesBean1.msgType = "0";
		funcBeans.add(mesBean1);
		MessageBean mesBean = new MessageBean();
		mesBean.iconRes = R.drawable.h_self_test;
		mesBean.msg = "监测记录";
		mesBean.msgType = "1";
		funcBeans.add(mesBean);	
		
		MessageBean mesBean2 = new MessageBean();
		mesBean2.iconRes = R.drawable.report_analysis;
		mesBean2.msg = "报表分析";
		mesBean2.msgType = "2";
		funcBeans.add(mesBean2);

		return funcBeans;
	}

	/**
	 * 服务发布菜单
	 * 
	 * @return
	 */
	public List<MessageBean> getServiceMenu() {
		// List position and msgType differ in this menu: index 0 holds "8", index 1 holds "9" and
		// index 2 holds "4", so an item is found by its code, not its place.
		List<MessageBean> funcBeans = new ArrayList<MessageBean>();
		MessageBean mesBean = new MessageBean();
		mesBean.iconRes = R.drawable.appointment;
		mesBean.msg = "预约专科医生";
		mesBean.msgType = "8";
		funcBeans.add(mesBean);

		MessageBean mesBean3 = new MessageBean();
		mesBean3.iconRes = R.drawable.h_treatment_info;
		mesBean3.msg = "健康管理方案";
		mesBean3.msgType = "9";
		funcBeans.add(mesBean3);

		MessageBean mesBean4 = new MessageBean();
		mesBean4.iconRes = R.drawable.h_check_records;
		mesBean4.msg = "随访记录";
		mesBean4.msgType = "4";
		funcBeans.add(mesBean4);

		return funcBeans;
	}
}
