package com.mibevik.entity;

/**
 * Bean pairing a base path with an order id; orderId is an int, so it reads 0 when never set.
 */
public class QueryAlipayRSATrade {
    private String basePath;
    private int orderId;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
