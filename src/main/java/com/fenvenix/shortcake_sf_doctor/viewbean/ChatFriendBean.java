/*
 * Data holder for one friend row. relateType and friendName have setters but no getters, so this
 * class never reads them back.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 好友列表项，按拼音首字母排序。friendId, groupName and firstPYCharacter are public because
 * PatientBean rows (a subclass) are filled by direct writes.
 */
public class ChatFriendBean {
	private String relateType;
	private String friendName;
	/**
	 * Public like groupName and firstPYCharacter; a direct write and the setter change the same
	 * field, so either way of filling a row gives the same result.
	 */
	public String friendId;
	public String groupName;
	public String firstPYCharacter;

	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getFirstPYCharacter() {
		return firstPYCharacter;
	}

	public void setFirstPYCharacter(String firstPYCharacter) {
		this.firstPYCharacter = firstPYCharacter;
	}
}
