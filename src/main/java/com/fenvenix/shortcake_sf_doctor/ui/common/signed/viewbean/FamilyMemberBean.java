/*
 * Plain data holder for a family signing: the sign id and status, a total, the doctor's id and
 * name, and the member list. Every scalar field is a String, so total is never parsed as a number,
 * and each getter returns exactly what its setter stored, or null if it was never set.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean;

import java.util.List;

public class FamilyMemberBean {
	private String signId;
	private String signStatus;
	private String total;
	private String doctorId;
	private String doctorName;
	private List<FamilyMemberListBean> memberList;
	public String getSignId() {
		return signId;
	}
	public void setSignId(String signId) {
		this.signId = signId;
	}
	public String getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public List<FamilyMemberListBean> getMemberList() {
		return memberList;
	}
	public void setMemberList(List<FamilyMemberListBean> memberList) {
		this.memberList = memberList;
	}
	
	
	
}
