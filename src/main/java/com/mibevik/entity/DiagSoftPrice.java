/*
 * Price of one item in one currency; the amount is kept as text and the currency as an int id,
 * with no parsing or checks.
 */
package com.mibevik.entity;

public class DiagSoftPrice {
    private int currencyId;
    private String price;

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
}
