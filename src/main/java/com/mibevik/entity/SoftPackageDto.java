/*
 * Serializable bean for a priced software package: an id, its detail rows, the purchase mode, how
 * many programs may be picked and the total price. The setters store values unchecked, and the
 * list is kept as given, so a null list stays null.
 */
package com.mibevik.entity;

import java.io.Serializable;
import java.util.List;

/** packageFlag 0: every program of the package is bought; 1: amount programs are picked. */
public class SoftPackageDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private int softPackageId;
    private List<PackageDetailDto> packageDetailList;
    private int packageFlag;
    private int amount;
    /**
     * A plain double, so a sum of prices can carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double totalPrice;

    public int getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(int softPackageId) {
        this.softPackageId = softPackageId;
    }

    public List<PackageDetailDto> getPackageDetailList() {
        return packageDetailList;
    }

    public void setPackageDetailList(List<PackageDetailDto> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

    public int getPackageFlag() {
        return packageFlag;
    }

    public void setPackageFlag(int packageFlag) {
        this.packageFlag = packageFlag;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
