/*
 * Holds one member of a signed family for display: the member id, name, relation key, sex code,
 * md5 and archive id. There are only getters, so nothing shown here sets the fields, and they stay
 * null until filled from outside.
 */
package com.fenvenix.shortcake_sf_doctor.ui.common.signed.viewbean;

/**
 * 家庭成员。relationType is a key of AppConstants.RELATION_NAMES; sex "1" is male.
 */
public class FamilyMemberListBean {
	private String memberId;
	private String userName;
	private String relationType;
	private String sex;
	private String md5;
	private String archiveId;

	public String getMemberId() {
		return memberId;
	}

	public String getUserName() {
		return userName;
	}

	public String getRelationType() {
		return relationType;
	}

	public String getSex() {
		return sex;
	}

	public String getMd5() {
		return md5;
	}

	public String getArchiveId() {
		return archiveId;
	}
}
