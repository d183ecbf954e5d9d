/*
 * Serializable bean for one order, with its ids, serial number, time, total price, currency id and
 * payment status. Setters store values unchecked; the time is kept as an unparsed string and the
 * price as a double, so a sum of prices can carry binary rounding.
 */
package com.mibevik.entity;

import java.io.Serializable;

/** status 0: not paid, 1: paid. */
public class UserOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    private int orderId;
    private String orderSN;
    private String orderName;
    private String serialNo;
    private String orderTime;
    private double totalPrice;
    private int currencyId;
    /**
     * A fresh UserOrder holds 0, so it reads as not paid until setStatus(1) is called.
     */
    private int status;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
