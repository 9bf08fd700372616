/*
 * Pairs one monitorTime string with an array of glucose readings as strings; the setter stores the
 * array reference and the getter returns that same reference.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 7日内血糖数据监测
 * */
public class GluSevenDayDataResponseBean {

	private String monitorTime;
	private String[] gluData;
	public String getMonitorTime() {
		return monitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String[] getGluData() {
		return gluData;
	}
	public void setGluData(String[] gluData) {
		this.gluData = gluData;
	}
	
	
}
