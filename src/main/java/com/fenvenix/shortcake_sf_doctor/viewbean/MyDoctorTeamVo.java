/*
 * Describes one doctor in a team list by id, name and type strings. getDoctorName and
 * getDoctorType pass through StringUtil.nullToEmpty, while getDoctorId returns the id as stored.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

/**
 * @note 我的医生团队实体
 */
public class MyDoctorTeamVo {

	private String doctorId;
	private String doctorName;
	private String doctorType;
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorName() {
		return StringUtil.nullToEmpty(doctorName);
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorType() {
		return StringUtil.nullToEmpty(doctorType);
	}
	public void setDoctorType(String doctorType) {
		this.doctorType = doctorType;
	}
	
	
}
