/*
 * Bean for one line of a software order: soft id, name, version, price, currency and serial
 * number. softId and currencyId are ints here, where ShoppingCar keeps them as strings, and price
 * stays text.
 */
package com.mibevik.entity;

public class DiagSoftOrderInfo {
    private int currencyId;
    private String price;
    private String serialNo;
    /**
     * Zero when never set.
     */
    private int softId;
    private String softName;
    /**
     * Any version string is accepted; none is parsed here.
     */
    private String version;

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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
}
