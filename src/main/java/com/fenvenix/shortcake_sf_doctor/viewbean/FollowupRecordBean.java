/*
 * Holds one follow-up record as strings: readings such as bpU, bpD, pulse and glu, education and
 * guidance text, dates, the doctor's id and name, goals, evaluation and disease. Every getter
 * passes its field through StringUtil.nullToEmpty instead of returning it raw. Every setter stores
 * its argument unchanged, so any conversion happens only on the read side.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import com.fenvenix.shortcake_sf_doctor.util.StringUtil;

/**
 * 随访记录
 * */
public class FollowupRecordBean {

	private String glu;
	private String educationClass;
	private String followupId;
	/**
	 * bpD and bpU are kept as text, so no numeric range is checked when they are set.
	 */
	private String bpD;
	private String bpU;
	private String pulse;
	/**
	 * Both setFollowUp and setFollowIp write followUp, so whichever setter runs last decides what
	 * getFollowUp reads.
	 */
	private String followUp;
	private String education;
	private String behavioraGuide;
	private String interpretation;
	/**
	 * Date values are plain strings; nothing here parses them or checks their format, so callers
	 * decide the layout.
	 */
	private String followupDatetime;
	/**
	 * followupDoctor and followupDoctorName are set independently, and nothing here keeps the id
	 * and the name in step.
	 */
	private String followupDoctor;
	private String followupDoctorName;
	private String followpNextDate;
	private String goalSetting;
	private String others;
	private String evaluation;//效果评价
	private String belongDisease;//随访所属病种
	
	
	public String getGlu() {
		return StringUtil.nullToEmpty(glu);
	}
	public void setGlu(String glu) {
		this.glu = glu;
	}
	public String getEducationClass() {
		return StringUtil.nullToEmpty(educationClass);
	}
	public void setEducationClass(String educationClass) {
		this.educationClass = educationClass;
	}
	
	public void setFollowUp(String followUp) {
		this.followUp = followUp;
	}
	public String getOthers() {
		return StringUtil.nullToEmpty(others);
	}
	public void setOthers(String others) {
		this.others = others;
	}
	public String getFollowupId() {
		return StringUtil.nullToEmpty(followupId);
	}
	public void setFollowupId(String followupId) {
		this.followupId = followupId;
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
	public String getFollowUp() {
		return StringUtil.nullToEmpty(followUp);
	}
	/**
	 * Writes the followUp field, the same one that setFollowUp writes.
	 */
	public void setFollowIp(String followIp) {
		this.followUp = followIp;
	}
	public String getEducation() {
		return StringUtil.nullToEmpty(education);
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getBehavioraGuide() {
		return StringUtil.nullToEmpty(behavioraGuide);
	}
	public void setBehavioraGuide(String behavioraGuide) {
		this.behavioraGuide = behavioraGuide;
	}
	public String getInterpretation() {
		return StringUtil.nullToEmpty(interpretation);
	}
	public void setInterpretation(String interpretation) {
		this.interpretation = interpretation;
	}
	public String getFollowupDatetime() {
		return StringUtil.nullToEmpty(followupDatetime);
	}
	public void setFollowupDatetime(String followupDatetime) {
		this.followupDatetime = followupDatetime;
	}
	public String getFollowupDoctor() {
		return StringUtil.nullToEmpty(followupDoctor);
	}
	public void setFollowupDoctor(String followupDoctor) {
		this.followupDoctor = followupDoctor;
	}
	public String getFollowupDoctorName() {
		return StringUtil.nullToEmpty(followupDoctorName);
	}
	public void setFollowupDoctorName(String followupDoctorName) {
		this.followupDoctorName = followupDoctorName;
	}
	public String getFollowpNextDate() {
		return StringUtil.nullToEmpty(followpNextDate);
	}
	public void setFollowpNextDate(String followpNextDate) {
		this.followpNextDate = followpNextDate;
	}
	public String getGoalSetting() {
		return StringUtil.nullToEmpty(goalSetting);
	}
	public void setGoalSetting(String goalSetting) {
		this.goalSetting = goalSetting;
	}
	public String getEvaluation() {
		return StringUtil.nullToEmpty(evaluation);
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getBelongDisease() {
		return StringUtil.nullToEmpty(belongDisease);
	}
	public void setBelongDisease(String belongDisease) {
		this.belongDisease = belongDisease;
	}
	
}
