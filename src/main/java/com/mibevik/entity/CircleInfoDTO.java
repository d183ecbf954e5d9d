/*
 * Plain bean for one circle, with getters and setters and no checks; createTime can be set but has
 * no getter.
 */
package com.mibevik.entity;

/** A circle; circleAdmin is the admin's CC, joined is set for the user's own circles. */
public class CircleInfoDTO {
	private String circleAdmin;
	/**
	 * An Integer rather than an int, so it is null when never set.
	 */
	private Integer circleId;
	private String circleName;
	private Integer circleTypeId;
	/**
	 * Kept beside circleTypeId; the bean does not check that the two agree.
	 */
	private String circleTypeName;
	private String createTime;
	/**
	 * CircleTypeDTO has a field of the same name; this class keeps its own copy.
	 */
	private String circleDesc;
	/**
	 * A primitive, so it is false until setJoined(true) and a new instance counts as not joined.
	 */
	private boolean joined;

	public String getCircleAdmin() {
		return circleAdmin;
	}

	public void setCircleAdmin(String circleAdmin) {
		this.circleAdmin = circleAdmin;
	}

	public Integer getCircleId() {
		return circleId;
	}

	public void setCircleId(Integer circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public Integer getCircleTypeId() {
		return circleTypeId;
	}

	public void setCircleTypeId(Integer circleTypeId) {
		this.circleTypeId = circleTypeId;
	}

	public String getCircleTypeName() {
		return circleTypeName;
	}

	public void setCircleTypeName(String circleTypeName) {
		this.circleTypeName = circleTypeName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCircleDesc() {
		return circleDesc;
	}

	public void setCircleDesc(String circleDesc) {
		this.circleDesc = circleDesc;
	}

	public boolean isJoined() {
		return joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}
}
