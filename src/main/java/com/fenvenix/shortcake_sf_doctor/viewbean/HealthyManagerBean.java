/*
 * Holds a patient's latest readings (glucose values, BMI, blood pressure, pulse, diagnosis) and
 * the doctor team, and turns indicator codes into display colours and labels. When its indicator
 * is null, each colour getter returns a fixed default parsed with Color.parseColor. Otherwise it
 * derives a colour and caches it in the matching field: the BMI colour uses a switch on fixed
 * codes, and the other colours call StringUtil.toColor. Each label getter uses a switch on fixed
 * codes. The colour and label getters always recompute or fall back, so what their setters store
 * is not what they return.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import android.graphics.Color;

import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

import java.util.List;

/**
 * 健康管理bean
 * */
public class HealthyManagerBean {

	private String gluData;
	private String gluIndicator;
	private int gluIndicatorColor;
	private String beforeDeal;
	private String afterDeal;
	/**
	 * beforeIndicator is written by setGluseIndicator and read by getGluseIndicator. It drives
	 * both getBeforeIndicatorColor and getGluseIndicatorStr.
	 */
	private String beforeIndicator;
	private String gluseIndicatorStr;
	private int beforeIndicatorColor;
	private String afterIndicator;
	private String latestMonitorTime;
	private int afterIndicatorColor;
	private String bpdIndicatorStr;
	private String bpuIndicatorStr;
	private String bmiIndicatorStr;
	
	private String bmi;
	private String bmiIndicator;//bmi指标
	private int bmiIndicatorColor;
	private String bpD;
	private String bpU;
	private String pulse;
	private String diagnose;
	/**
	 * The list reference is stored and returned as is, so changes a caller makes to it show here.
	 */
	private List<MyDoctorTeamVo> doctorList;
	
	private String bpuIndicator;//高压指标
	private String bpdIndicator;//低压指标
	private int bpuIndicatorColor;
	private int bpdIndicatorColor;
	/**
	 * The diagnose, bmi, bpD, bpU and pulse getters pass through StringUtil.nullToEmpty. The
	 * glucose, indicator, time and list getters return their fields as stored.
	 */
	public String getDiagnose() {
		return StringUtil.nullToEmpty(diagnose);
	}
	public void setDiagnose(String diagnose) {
		this.diagnose = diagnose;
	}
	public String getBmi() {
		return StringUtil.nullToEmpty(bmi);
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}
	public String getBpD() {
		return StringUtil.nullToEmpty(bpD);
	}
	public void setBpD(String bpD) {
		this.bpD = bpD;
	}
	public String getBpU() {
		return StringUtil.nullToEmpty(bpU);
	}
	public void setBpU(String bpU) {
		this.bpU = bpU;
	}
	public String getPulse() {
		return StringUtil.nullToEmpty(pulse);
	}
	public void setPulse(String pulse) {
		this.pulse = pulse;
	}
	public List<MyDoctorTeamVo> getDoctorList() {
		return doctorList;
	}
	public void setDoctorList(List<MyDoctorTeamVo> doctorList) {
		this.doctorList = doctorList;
	}
	public String getLatestMonitorTime() {
		return latestMonitorTime;
	}

	public void setLatestMonitorTime(String latestMonitorTime) {
		this.latestMonitorTime = latestMonitorTime;
	}

	public String getGluData() {
		return gluData;
	}

	public void setGluData(String gluData) {
		this.gluData = gluData;
	}

	public String getGluIndicator() {
		return gluIndicator;
	}

	public void setGluIndicator(String gluIndicator) {
		this.gluIndicator = gluIndicator;
	}

	/**
	 * If gluIndicator is null, returns the default without touching gluIndicatorColor. Otherwise
	 * it stores StringUtil.toColor(gluIndicator) in gluIndicatorColor and returns it, so a value
	 * from setGluIndicatorColor is replaced on the next call.
	 */
	public int getGluIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		if(gluIndicator == null){
			return color;
		}
		gluIndicatorColor = StringUtil.toColor(gluIndicator);
		return gluIndicatorColor;
	}

	public void setGluIndicatorColor(int gluIndicatorColor) {
		this.gluIndicatorColor = gluIndicatorColor;
	}

	public int getBmiIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		// This null check must stay ahead of the switch, because a switch on a null String throws
		// NullPointerException.
		if(bmiIndicator == null){
			return color;
		}
		// A String switch matches with equals, so codes must match exactly, case included. For
		// example, "BMI_0001" and "BMI_0003" both give Color.RED, "BMI_0002" gives the "#ee9202"
		// colour, and "BMI_0000" or any unknown code gives the same default as the null case.
		switch (bmiIndicator) {
		case "BMI_0000":
			bmiIndicatorColor =  Color.parseColor("#62ba4a");
			break;
		case "BMI_0001":
			bmiIndicatorColor = Color.RED;
			break;
		case "BMI_0002":
			bmiIndicatorColor = Color.parseColor("#ee9202");
			break;
		case "BMI_0003":
			bmiIndicatorColor = Color.RED;
			break;
		default:
			bmiIndicatorColor = Color.parseColor("#62ba4a");
			break;
		}
		return bmiIndicatorColor;
	}

	public void setBmiIndicatorColor(int bmiIndicatorColor) {
		this.bmiIndicatorColor = bmiIndicatorColor;
	}

	public String getBmiIndicator() {
		return bmiIndicator;
	}

	public void setBmiIndicator(String bmiIndicator) {
		this.bmiIndicator = bmiIndicator;
	}
	

	public String getBmiIndicatorStr() {
		if(bmiIndicator == null){
			return "";
		}
		// Maps the four BMI codes to labels; for example, "BMI_0002" stores and returns "偏高". Any
		// other code stores and returns "", while null returns "" without touching
		// bmiIndicatorStr.
		switch (bmiIndicator) {
		case "BMI_0000":
			bmiIndicatorStr = "良好";
			break;
		case "BMI_0001":
			bmiIndicatorStr = "低";
			break;
		case "BMI_0002":
			bmiIndicatorStr = "偏高";
			break;
		case "BMI_0003":
			bmiIndicatorStr = "过高";
			break;
		default:
			bmiIndicatorStr = "";
			break;
		}
		return bmiIndicatorStr;
	}

	public void setBmiIndicatorStr(String bmiIndicatorStr) {
		this.bmiIndicatorStr = bmiIndicatorStr;
	}

	/**
	 * Follows the same null-default and StringUtil.toColor path as getGluIndicatorColor, keyed on
	 * beforeIndicator.
	 */
	public int getBeforeIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		if(beforeIndicator == null){
			return color;
		}
		beforeIndicatorColor = StringUtil.toColor(beforeIndicator);
		return beforeIndicatorColor;
	}

	/**
	 * Follows the same null-default and StringUtil.toColor path, keyed on afterIndicator.
	 */
	public int getAfterIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		if(afterIndicator == null){
			return color;
		}
		afterIndicatorColor = StringUtil.toColor(afterIndicator);
		return afterIndicatorColor;
	}

	public void setAfterIndicatorColor(int afterIndicatorColor) {
		this.afterIndicatorColor = afterIndicatorColor;
	}

	public void setBeforeIndicatorColor(int beforeIndicatorColor) {
		this.beforeIndicatorColor = beforeIndicatorColor;
	}



	public int getBpuIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		if(bpuIndicator == null){
			return color;
		}
		bpuIndicatorColor = StringUtil.toColor(bpuIndicator);
		return bpuIndicatorColor;
	}

	public void setBpuIndicatorColor(int bpuIndicatorColor) {
		this.bpuIndicatorColor = bpuIndicatorColor;
	}

	public int getBpdIndicatorColor() {
		int color = Color.parseColor("#62ba4a");
		if(bpdIndicator == null){
			return color;
		}
		bpdIndicatorColor = StringUtil.toColor(bpdIndicator);
		return bpdIndicatorColor;
	}
	

	public void setBpdIndicatorColor(int bpdIndicatorColor) {
		this.bpdIndicatorColor = bpdIndicatorColor;
	}


	/**
	 * Uses the BPD_ codes in the same four-way mapping; for example, "BPD_0003" stores and returns
	 * "过高", and an unmatched code returns "".
	 */
	public String getBpdIndicatorStr() {
		if(bpdIndicator == null){
			return "";
		}
		switch (bpdIndicator) {
		case "BPD_0000":
			bpdIndicatorStr = "良好";
			break;
		case "BPD_0001":
			bpdIndicatorStr = "低";
			break;
		case "BPD_0002":
			bpdIndicatorStr = "偏高";
			break;
		case "BPD_0003":
			bpdIndicatorStr = "过高";
			break;
		default:
			bpdIndicatorStr = "";
			break;
		}
		return bpdIndicatorStr;
	}

	public void setBpdIndicatorStr(String bpdIndicatorStr) {
		this.bpdIndicatorStr = bpdIndicatorStr;
	}

	public String getGluseIndicatorStr() {
		// BSFPC_0000 良好, BSFPC_0001 低, BSFPC_0002 偏高,
		// BSFPC_0003 过高
		if(beforeIndicator == null){
			return "";
		}
		// The label comes from beforeIndicator with BSFPC_ codes, so setGluseIndicator must run
		// first for a label to appear; for example, "BSFPC_0001" gives "低".
		switch (beforeIndicator) {
		case "BSFPC_0000":
			gluseIndicatorStr = "良好";
			break;
		case "BSFPC_0001":
			gluseIndicatorStr = "低";
			break;
		case "BSFPC_0002":
			gluseIndicatorStr = "偏高";
			break;
		case "BSFPC_0003":
			gluseIndicatorStr = "过高";
			break;
		default:
			gluseIndicatorStr = "";
			break;
		}
		return gluseIndicatorStr;
	}

	public void setGluseIndicatorStr(String gluseIndicatorStr) {
		this.gluseIndicatorStr = gluseIndicatorStr;
	}

	public String getBpuIndicatorStr() {
		// BPU_0000 良好, BPU_0001 低, BPU_0002 偏高,BPU_0003
		// 过高
		if(bpuIndicator == null){
			return "";
		}
		// The BPU_ codes follow the same mapping as the BPD_ ones; for example, "BPU_0000" gives
		// "良好".
		switch (bpuIndicator) {
		case "BPU_0000":
			bpuIndicatorStr = "良好";
			break;
		case "BPU_0001":
			bpuIndicatorStr = "低";
			break;
		case "BPU_0002":
			bpuIndicatorStr = "偏高";
			break;
		case "BPU_0003":
			bpuIndicatorStr = "过高";
			break;
		default:
			bpuIndicatorStr = "";
			break;
		}
		return bpuIndicatorStr;
	}

	public void setBpuIndicatorStr(String bpuIndicatorStr) {
		this.bpuIndicatorStr = bpuIndicatorStr;
	}

	public String getAfterDeal() {
		return afterDeal;
	}

	public void setAfterDeal(String afterDeal) {
		this.afterDeal = afterDeal;
	}

	public String getBeforeDeal() {
		return beforeDeal;
	}

	/**
	 * Stores its argument in beforeDeal, the field getBeforeDeal returns; gluData is set
	 * separately through setGluData.
	 */
	public void setGlu(String beforeDeal) {
		this.beforeDeal = beforeDeal;
	}

	public String getGluseIndicator() {
		return beforeIndicator;
	}

	public void setGluseIndicator(String beforeIndicator) {
		this.beforeIndicator = beforeIndicator;
	}

	public String getBpuIndicator() {
		return bpuIndicator;
	}

	public void setBpuIndicator(String bpuIndicator) {
		this.bpuIndicator = bpuIndicator;
	}

	public String getBpdIndicator() {
		return bpdIndicator;
	}

	public void setBpdIndicator(String bpdIndicator) {
		this.bpdIndicator = bpdIndicator;
	}
	
	
	
	
}
