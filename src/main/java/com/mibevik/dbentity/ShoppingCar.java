/*
 * Bean for one shopping-cart row, its fields matching the shoppingcar columns one to one; DBDao
 * writes it in addShoppingCar and builds it in getShoppingList. Every field is a String, prices
 * and ids included, because the table stores them as TEXT, and cc, softId and serialNo together
 * identify a row.
 */
package com.mibevik.dbentity;

public class ShoppingCar {
    private String cc;
    private String softName;
    /**
     * Kept as text here, though DiagSoftOrderInfo holds the soft id as an int.
     */
    private String softId;
    private String version;
    private String price;
    private String currencyId;
    private String serialNo;
    private String buyType;
    /**
     * Stored as given; nothing here checks it against price.
     */
    private String totalPrice;

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getBuyType() {
        return buyType;
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
