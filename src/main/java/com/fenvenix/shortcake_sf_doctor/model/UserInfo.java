/*
 * xUtils database entity for the logged-in doctor in table USER_INFO_RECORD, keyed by USER_ID.
 * @NoAutoIncrement makes xUtils store the server's user id as the key instead of generating one.
 * Only getters are shown, because fields are filled by name from the server objects. sex is a
 * String here, unlike the Integer sex of UserFriendRecord.
 */
package com.fenvenix.shortcake_sf_doctor.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The logged-in doctor. Filled by field name from the server's user object and its doctorInfoVo,
 * so each field is named as its JSON key.
 */
@Table(name="USER_INFO_RECORD")
public class UserInfo {

	//用户ID
	@Column(column="USER_ID")
	@Id
	@NoAutoIncrement
	private String userId;

	//手机号
	@Column(column="MOBILE_PHONE")
	private String mobilePhone;

	//联系地址
	@Column(column="CONTACT_ADDRESS")
	private String contactAddress;

	//所在社区
	@Column(column="RESIDE_VILLAGE")
	private String resideVillage;

	//性别
	@Column(column="SEX")
	private String sex;

	//医生姓名
	@Column(column="DOCTOR_NAME")
	private String doctorName;

	//医生类型
	@Column(column="DOCTOR_TYPE")
	private String doctorType;

	//机构名称
	@Column(column="ORG_NAME")
	private String orgName;

	//职称
	@Column(column="DOCTOR_TITLE")
	private String doctorTitle;

	//卡号
	@Column(column="CARD_NO")
	private String cardNo;

	public String getContactAddress() {
		return contactAddress;
	}

	public String getResideVillage() {
		return resideVillage;
	}

	/**
	 * The doctor's display name as received from the server, with no formatting applied.
	 */
	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorType() {
		return doctorType;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getDoctorTitle() {
		return doctorTitle;
	}

	public String getCardNo() {
		return cardNo;
	}
}
