/*
 * A service result holding a list of circle types, null until set.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.CircleTypeDTO;

public class CircleTypeResult extends WSResult {
	private List<CircleTypeDTO> circleTypeList;

	public void setCircleTypeList(List<CircleTypeDTO> circleTypeList) {
		this.circleTypeList = circleTypeList;
	}
}
