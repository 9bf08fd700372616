/*
 * Holds a chat id and its extended content; the id setter trims whitespace and keeps null, while
 * the content is stored untouched.
 */
package com.fenvenix.shortcake_sf_doctor.model.response;

public class ChatExtendRecord {

	private String chatId;

	private String chatExtendContent;


	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId == null ? null : chatId.trim();
	}

	public String getChatExtendContent() {
		return chatExtendContent;
	}

	public void setChatExtendContent(String chatExtendContent) {
		this.chatExtendContent = chatExtendContent;
	}
}
