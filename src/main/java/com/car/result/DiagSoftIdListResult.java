/*
 * A service result holding a list of diagnostic software id records, null until set and replaced
 * whole.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.DiagSoftIdDTO;

public class DiagSoftIdListResult extends WSResult {
	private List<DiagSoftIdDTO> diagSoftIdList;

	public List<DiagSoftIdDTO> getDiagSoftIdList() {
		return diagSoftIdList;
	}

	public void setDiagSoftIdList(List<DiagSoftIdDTO> diagSoftIdList) {
		this.diagSoftIdList = diagSoftIdList;
	}
}
