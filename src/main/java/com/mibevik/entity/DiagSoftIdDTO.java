/*
 * Pair that SaveSoftId passes to DBDao.saveSoftId: softPackageId is matched against car rows
 * ignoring case, and softId is written to car.softId.
 */
package com.mibevik.entity;

public class DiagSoftIdDTO {
    private String softPackageId;
    private int softId;

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public int getSoftId() {
        return softId;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }
}
