/*
 * A service result carrying one software version record, null until set.
 */
package com.car.result;

import com.mibevik.entity.SoftMaxVersion;

public class DownloadBinResult extends WSResult {
	private SoftMaxVersion versioninfo;

	public SoftMaxVersion getVersioninfo() {
		return versioninfo;
	}

	public void setVersioninfo(SoftMaxVersion versioninfo) {
		this.versioninfo = versioninfo;
	}
}
