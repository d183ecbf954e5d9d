/*
 * A service result holding a list of diagnostic software prices; with no default, the getter
 * returns null until set.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.DiagSoftPrice;

public class DiagSoftPriceResult extends WSResult {
	private List<DiagSoftPrice> diagSoftPriceList;

	public List<DiagSoftPrice> getDiagSoftPriceList() {
		return diagSoftPriceList;
	}

	public void setDiagSoftPriceList(List<DiagSoftPrice> diagSoftPriceList) {
		this.diagSoftPriceList = diagSoftPriceList;
	}
}
