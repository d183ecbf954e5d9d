/*
 * Bean for one software order of an account and serial number: buy type, currency, total, package
 * id and the order lines. Unlike in ShoppingCar, buyType and currencyId are ints while totalPrice
 * stays a string, so building an order from cart rows needs those values parsed.
 */
package com.mibevik.entity;

import java.util.List;

public class DiagSoftOrder {
    private int buyType;
    private String cc;
    private int currencyId;
    private String serialNo;
    private String totalPrice;
    /**
     * The setter keeps the list it is given, not a copy, so later changes to that list show here.
     */
    private List<DiagSoftOrderInfo> softOrderList;
    /**
     * Zero when never set.
     */
    private int packageId;

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<DiagSoftOrderInfo> getSoftOrderList() {
        return softOrderList;
    }

    public void setSoftOrderList(List<DiagSoftOrderInfo> softOrderList) {
        this.softOrderList = softOrderList;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }
}
