/*
 * Bean for one circle post with setters only, so nothing here reads its values back; the Integer
 * fields stay null until set instead of defaulting to 0.
 */
package com.mibevik.entity;

public class CircleContentDTO {
	private String addTime;
	private Integer circleId;
	private String content;
	private Integer contentId;
	private Integer isValid;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}
}
