package com.car.result;

import java.util.List;

import com.mibevik.entity.SoftPackageDto;

public class SoftPackageInfoResult extends WSResult {
	private String message;
	private List<SoftPackageDto> softPackageList;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<SoftPackageDto> getSoftPackageList() {
		return softPackageList;
	}

	public void setSoftPackageList(List<SoftPackageDto> softPackageList) {
		this.softPackageList = softPackageList;
	}
}
