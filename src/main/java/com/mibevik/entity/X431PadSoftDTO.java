/*
 * Serializable description of one diagnostic software version. KeyToUpgradeActivity filters these
 * and DownloadSoftwareActivity starts one DownloadTask per entry. Ids, version, size and update
 * time are kept as strings exactly as received; the int fields default to 0.
 */
package com.mibevik.entity;

import java.io.Serializable;

/** code is set when a single DTO is the answer of a service call (0 = found). */
public class X431PadSoftDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 0, so a DTO built without setCode passes DownloadSoftwareActivity's check that
     * the code is 0.
     */
    private int code;
    private String softId;
    /**
     * Paired with the serial number and versionNo in DBDao.hasSoftVersion to tell whether this
     * version is already recorded.
     */
    private String softPackageID;
    private String softName;
    private String versionNo;
    /**
     * DownloadSoftwareActivity keys its duplicate check on this value, so two DTOs with equal ids
     * get only one row and one task.
     */
    private String versionDetailId;
    private String lanId;
    private String fileSize;
    private String softUpdateTime;
    private int purchased;
    private int funType;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftPackageID() {
        return softPackageID;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public void setVersionDetailId(String versionDetailId) {
        this.versionDetailId = versionDetailId;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getSoftUpdateTime() {
        return softUpdateTime;
    }

    public void setSoftUpdateTime(String softUpdateTime) {
        this.softUpdateTime = softUpdateTime;
    }

    public int getPurchased() {
        return purchased;
    }

    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public int getFunType() {
        return funType;
    }

    public void setFunType(int funType) {
        this.funType = funType;
    }
}
