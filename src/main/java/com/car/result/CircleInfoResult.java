/*
 * A service result holding a list of circles that callers read or replace whole.
 */
package com.car.result;

import java.util.ArrayList;
import java.util.List;

import com.mibevik.entity.CircleInfoDTO;

/** The list is empty, not null, when the service gave none: the circle list shows and merges it as it is. */
public class CircleInfoResult extends WSResult {
	/**
	 * Starts as an empty ArrayList; setCircleInfoList stores the given list itself, so passing
	 * null makes the getter return null.
	 */
	private List<CircleInfoDTO> circleInfoList = new ArrayList<CircleInfoDTO>();

	public List<CircleInfoDTO> getCircleInfoList() {
		return circleInfoList;
	}

	public void setCircleInfoList(List<CircleInfoDTO> circleInfoList) {
		this.circleInfoList = circleInfoList;
	}
}
