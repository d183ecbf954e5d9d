/*
 * Mutable bean for one chat message. It holds both ends (the sender's and receiver's name and CC)
 * plus the room, the time and two flags, and no setter makes any check.
 */
package com.mibevik.entity;

/**
 * One chat message as stored by CircleChatDBService: cc is the logged-in user's CC, roomID the
 * circle id (group chat) or the friend's name (private chat); message is the text or, when image
 * is set, the picture as Base64.
 */
public class ChatInfo {
	private String cc;
	private String fromName;
	private String fromCC;
	/**
	 * False by default, so a new instance is read as text until setImage(true) is called.
	 */
	private boolean image;
	private String message;
	/**
	 * A string for both kinds of room, so a circle id is held here in text form.
	 */
	private String roomID;
	/**
	 * Kept as the string given; no format is enforced here.
	 */
	private String time;
	private String toCC;
	private String toName;
	private String userName;
	/**
	 * False by default, like image.
	 */
	private boolean mySend;

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromCC() {
		return fromCC;
	}

	public void setFromCC(String fromCC) {
		this.fromCC = fromCC;
	}

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRoomID() {
		return roomID;
	}

	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getToCC() {
		return toCC;
	}

	public void setToCC(String toCC) {
		this.toCC = toCC;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isMySend() {
		return mySend;
	}

	public void setMySend(boolean mySend) {
		this.mySend = mySend;
	}
}
