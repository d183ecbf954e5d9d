/*
 * A service result holding a list of downloadable software records, null until set.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.X431PadSoftDTO;

public class X431PadSoftListResult extends WSResult {
	private List<X431PadSoftDTO> dtoList;

	public List<X431PadSoftDTO> getDtoList() {
		return dtoList;
	}

	public void setDtoList(List<X431PadSoftDTO> dtoList) {
		this.dtoList = dtoList;
	}
}
