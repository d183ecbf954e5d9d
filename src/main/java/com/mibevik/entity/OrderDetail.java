/*
 * Plain bean in which price and version are strings, kept as given.
 */
package com.mibevik.entity;

/** One line of an order. softPackageId picks the icon (DBDao.getIcons); the rest is shown by the order details list. */
public class OrderDetail {
    /**
     * Matched against car.softPackageId ignoring case.
     */
    private String softPackageId;
    private String softName;
    private String version;
    /**
     * Text, not a number, unlike the double price of PackageDetailDto.
     */
    private String price;
    /**
     * Null until getIcons runs, and still null when softPackageId is null or matches no car row.
     */
    private String icon;

    public String getSoftPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
