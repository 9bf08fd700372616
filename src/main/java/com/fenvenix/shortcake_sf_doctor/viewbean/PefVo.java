/*
 * Holds one peak-flow entry: monitorTime, night and morning readings, and an act value, all stored
 * as strings. The getters and setters are plain, so no parsing or range checks happen here.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

public class PefVo {

	private String monitorTime;
	private String pefNight;
	private String pefMorning;
	private String act;
	
	public String getMonitorTime() {
		return monitorTime;
	}
	public void setMonitorTime(String monitorTime) {
		this.monitorTime = monitorTime;
	}
	public String getPefNight() {
		return pefNight;
	}
	public void setPefNight(String pefNight) {
		this.pefNight = pefNight;
	}
	public String getPefMorning() {
		return pefMorning;
	}
	public void setPefMorning(String pefMorning) {
		this.pefMorning = pefMorning;
	}
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	
	
}
