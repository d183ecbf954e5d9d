/*
 * Bean for one circle message. messageType, receiver and sendTime have setters only, while
 * messageContent has a getter only, so through these methods it stays null.
 */
package com.mibevik.entity;

/** A circle message (type 1: a request to join circleId from the CC sender). */
public class CircleMessageDTO {
	private Integer circleId;
	/**
	 * An Integer, null when not set; the bean places no limit on its values.
	 */
	private Integer isRead;
	private Integer messageId;
	private Integer messageType;
	private Integer receiver;
	/**
	 * An Integer here, while the other classes hold CCs as strings.
	 */
	private Integer sender;
	private String sendTime;
	private String messageContent;

	public Integer getCircleId() {
		return circleId;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public Integer getIsRead() {
		return isRead;
	}

	public void setIsRead(Integer isRead) {
		this.isRead = isRead;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public void setReceiver(Integer receiver) {
		this.receiver = receiver;
	}

	public Integer getSender() {
		return sender;
	}

	public void setSender(Integer sender) {
		this.sender = sender;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getMessageContent() {
		return messageContent;
	}
}
