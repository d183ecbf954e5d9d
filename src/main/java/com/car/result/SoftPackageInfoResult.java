/*
 * A service result holding a list of software packages; with no default, the getter returns null
 * until set.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.SoftPackageDto;

public class SoftPackageInfoResult extends WSResult {
	private List<SoftPackageDto> softPackageList;

	public List<SoftPackageDto> getSoftPackageList() {
		return softPackageList;
	}

	public void setSoftPackageList(List<SoftPackageDto> softPackageList) {
		this.softPackageList = softPackageList;
	}
}
