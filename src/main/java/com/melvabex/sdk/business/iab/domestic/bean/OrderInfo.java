/*
 * Holds one order's values for CreateOrderLoader, which sends each as a form field. Every field is
 * fixed by the constructor except platform, which stays null until setPlatform is called and is
 * sent empty if never set.
 */
package com.melvabex.sdk.business.iab.domestic.bean;

/**
 * An order to create on the order server; the platform is the channel it is paid through.
 */
public class OrderInfo {
    /**
     * A double, so the order server receives 6 as 6.0.
     */
    private final double amount;
    private final String productName;
    private final String productId;
    private final String productDesc;
    private final String extra;
    private String platform;

    public OrderInfo(double amount, String productName, String productId, String productDesc, String extra) {
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.productDesc = productDesc;
        this.extra = extra;
    }

    public double getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
