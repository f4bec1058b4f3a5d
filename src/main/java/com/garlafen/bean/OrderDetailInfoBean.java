package com.garlafen.bean;

/**
 * One VIP order of the purchase history: order number, offer name key, validity in days, status
 * (1 unpaid, 2/3/5/6 paid or settled), amount in thousandths, currency, pay type ("ALIPAY",
 * "WECHAT", "APPLE_IAP", "GOOGLE_IAP", "PAYPAL", "SCORE") and pay time in seconds.
 */
public class OrderDetailInfoBean {
    private String orderId;
    private String skuIntelCode;
    private Integer validityPeriod;
    private Integer status;
    private String payType;
    private Long amount;
    private String currency;
    private Long payTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuIntelCode() {
        return skuIntelCode;
    }

    public void setSkuIntelCode(String skuIntelCode) {
        this.skuIntelCode = skuIntelCode;
    }

    public Integer getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(Integer validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }
}
