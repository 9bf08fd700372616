/*
 * Read-only health archive of a signed user, shown as text: identity, contact, body measures,
 * diseases, allergies, medicine use, exam results, address and habits. Every field, including
 * height and weight, is a String with only a getter, so no number parsing happens here and absent
 * values stay null.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean;

/**
 * 签约用户健康档案。sex is a key of AppConstants.GENDER_NAMES.
 */
public class SignedHealthyArchive {
	private String userName;
	private String identityNo;
	private String phoneNo;
	private String sex;
	private String height;
	private String weight;
	private String disease;
	private String allergic;
	private String drugUse;
	private String examResult;
	private String address;
	private String habits;

	public String getUserName() {
		return userName;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getSex() {
		return sex;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getDisease() {
		return disease;
	}

	public String getAllergic() {
		return allergic;
	}

	public String getDrugUse() {
		return drugUse;
	}

	public String getExamResult() {
		return examResult;
	}

	public String getAddress() {
		return address;
	}

	public String getHabits() {
		return habits;
	}
}
