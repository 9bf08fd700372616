/*
 * Server patient record read by field name. Its fields line up with the UserFriendRecord columns,
 * with sex and age kept as Integers as there.
 */
package com.fenvenix.shortcake_sf_doctor.model.response;

/**
 * 患者信息（服务端JSON）。sex is 1 for male and 2 for female; disease is a comma list of codes.
 */
public class PatientResponse {
	private String userId;
	private String userName;
	private Integer sex;
	private Integer age;
	private String phoneNum;
	private String orgName;
	private String cardNo;
	private String identityNo;
	private String md5;
	private String birthday;
	private String disease;
	private String activityFlag;
	private String photo;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Integer, so a patient without a sex reads as null, not 0.
	 */
	public Integer getSex() {
		return sex;
	}

	public Integer getAge() {
		return age;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public String getMd5() {
		return md5;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Kept as the raw comma-separated code string, with no splitting here.
	 */
	public String getDisease() {
		return disease;
	}

	public String getActivityFlag() {
		return activityFlag;
	}

	/**
	 * Base64 image text, null when the answer carries no photo.
	 */
	public String getPhoto() {
		return photo;
	}
}
