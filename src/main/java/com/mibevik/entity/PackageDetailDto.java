/*
 * Serializable bean for one program; every field is a String or a primitive, so the whole object
 * serializes. Its price is a double and its currencyId an int, unlike the text prices of the cart.
 */
package com.mibevik.entity;

import java.io.Serializable;

/** One program of a software package. icon is filled from the local car table by DBDao.getIcon. */
public class PackageDetailDto implements Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Spelled with a capital ID; getIcon reads it through getSoftPackageID.
     */
    private String softPackageID;
    private int softId;
    private String softName;
    private String version;
    private double price;
    private int currencyId;
    /**
     * Null until getIcon fills it, and still null when softPackageID matches no car row.
     */
    private String icon;

    public String getSoftPackageID() {
        return softPackageID;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public int getSoftId() {
        return softId;
    }

    public void setSoftId(int softId) {
        this.softId = softId;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
