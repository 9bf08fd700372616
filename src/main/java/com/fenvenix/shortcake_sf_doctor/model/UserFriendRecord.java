/*
 * xUtils database entity for table USER_FRIEND_RECORD, one row per friend of a logged-in user.
 * Each annotated field maps to the named column. A few fields, such as userId, friendNameSpelling,
 * friendHead and age, have only a setter here, so they are written into the table but not read
 * back through this class. sex and age are Integers, unlike the String fields around them.
 */
package com.fenvenix.shortcake_sf_doctor.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One friend (patient or doctor) of the logged-in user; the rows of each user are told apart by
 * USER_ID, so the key is a row number of its own.
 */
@Table(name="USER_FRIEND_RECORD")
public class UserFriendRecord {

	@Column(column="ID")
	@Id
	private int id;

	//用户ID，当前的登录用户
	@Column(column="USER_ID")
	private String userId;

	//好友ID
	@Column(column="FRIEND_ID")
	private String friendId;

	//好友姓名
	@Column(column="FRIEND_NAME")
	private String friendName;

	//姓名全拼
	@Column(column="FRIEND_NAME_SPELLING")
	private String friendNameSpelling;

	//姓名首字母
	@Column(column="FRIEND_NAME_HEAD_CHAR")
	private String friendNameHeadChar;

	//关系类型：patient或医生类型
	@Column(column="RELATE_TYPE")
	private String relateType;

	//机构名称
	@Column(column="ORG_NAME")
	private String orgName;

	//分组名称
	@Column(column="GROUP_NAME")
	private String groupName;

	//头像md5
	@Column(column="FRIEND_HEAD")
	private String friendHead;

	//生日
	@Column(column="BIRTHDAY")
	private String birthday;

	//病种，逗号分隔
	@Column(column="DISEASE")
	private String disease;

	//是否激活
	@Column(column="ACTIVITY_FLAG")
	private String activityFlag;

	//性别
	@Column(column="SEX")
	private Integer sex;

	//年龄
	@Column(column="AGE")
	private Integer age;

	//电话
	@Column(column="PHONE_NUM")
	private String phoneNum;

	//卡号
	@Column(column="CARD_NO")
	private String cardNo;

	//身份证号
	@Column(column="IDENTITY_NO")
	private String identityNo;

	/**
	 * The owner's id, which separates one logged-in user's friends from another's in the shared
	 * table.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public void setFriendNameSpelling(String friendNameSpelling) {
		this.friendNameSpelling = friendNameSpelling;
	}

	public String getFriendNameHeadChar() {
		return friendNameHeadChar;
	}

	public void setFriendNameHeadChar(String friendNameHeadChar) {
		this.friendNameHeadChar = friendNameHeadChar;
	}

	public String getRelateType() {
		return relateType;
	}

	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * The avatar md5, the kind of key AvatarLoader can look up in the image cache.
	 */
	public void setFriendHead(String friendHead) {
		this.friendHead = friendHead;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getActivityFlag() {
		return activityFlag;
	}

	public void setActivityFlag(String activityFlag) {
		this.activityFlag = activityFlag;
	}

	/**
	 * 1 for male and 2 for female when it comes from PatientResponse. null when unknown, which
	 * AvatarLoader.getFriendSex turns into "".
	 */
	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * Stored but never read back through this class.
	 */
	public void setAge(Integer age) {
		this.age = age;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getIdentityNo() {
		return identityNo;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}
}
