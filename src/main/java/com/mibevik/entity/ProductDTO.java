/*
 * Bean holding a single serial number, with no checks.
 */
package com.mibevik.entity;

public class ProductDTO {
    private String serialNo;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
