/*
 * Extends the friend row with patient details (name, organisation, disease, activity flag, sex,
 * phone and an age string), so patients fit the same friend-list structure.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 患者列表项。Fields are public, so direct writes and the getters see the same values.
 */
public class PatientBean extends ChatFriendBean {
	public String name;
	public String orgName;
	public String disease;
	public String activityFlag;
	/**
	 * sex is a boxed Integer and can be null; unboxing getSex() into an int would then throw.
	 */
	public Integer sex;
	public String phoneNum;
	public String ageStr;

	public String getName() {
		return name;
	}

	public String getDisease() {
		return disease;
	}

	public Integer getSex() {
		return sex;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getAgeStr() {
		return ageStr;
	}
}
