/*
 * A service result holding a list of circle contents, null until set since no default is given.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.CircleContentDTO;

public class CircleContentResult extends WSResult {
	private List<CircleContentDTO> circleContentList;

	public void setCircleContentList(List<CircleContentDTO> circleContentList) {
		this.circleContentList = circleContentList;
	}
}
