/*
 * Serializable holder for one version string; DownloadBinActivity receives it as the
 * "downloadBinInfo" extra, and the setter stores values unchecked.
 */
package com.mibevik.entity;

import java.io.Serializable;

public class SoftMaxVersion implements Serializable {
    private static final long serialVersionUID = 1L;
    private String versionNo;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
