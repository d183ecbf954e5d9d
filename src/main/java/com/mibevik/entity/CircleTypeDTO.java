/*
 * Bean for one circle type with four setters and no getters, so nothing here reads its values
 * back.
 */
package com.mibevik.entity;

public class CircleTypeDTO {
	private String circleDesc;
	private Integer circleTypeId;
	private String circleTypeName;
	private String createTime;

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

	/**
	 * An Integer, null until set.
	 */
	public void setCircleTypeId(Integer circleTypeId) {
		this.circleTypeId = circleTypeId;
	}

	public void setCircleTypeName(String circleTypeName) {
		this.circleTypeName = circleTypeName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
