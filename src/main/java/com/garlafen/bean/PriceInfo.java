/*
 * Carries one price breakdown as six string fields matching the keys in the sample comment; no
 * arithmetic or validation happens here.
 */
package com.garlafen.bean;

public class PriceInfo {

    /**
     * price : 0.01
     * pricea2u : 0.01
     * pricedis : 0.00
     * pricedisa2u : 0.00
     * pricecurrency : CNY
     * profit : 0.00
     */

    private String price;
    private String pricea2u;
    private String pricedis;
    private String pricedisa2u;
    /**
     * Sample value is CNY; nothing here ties it to the amount fields.
     */
    private String pricecurrency;
    private String profit;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricea2u() {
        return pricea2u;
    }

    public void setPricea2u(String pricea2u) {
        this.pricea2u = pricea2u;
    }

    public String getPricedis() {
        return pricedis;
    }

    public void setPricedis(String pricedis) {
        this.pricedis = pricedis;
    }

    public String getPricedisa2u() {
        return pricedisa2u;
    }

    public void setPricedisa2u(String pricedisa2u) {
        this.pricedisa2u = pricedisa2u;
    }

    public String getPricecurrency() {
        return pricecurrency;
    }

    public void setPricecurrency(String pricecurrency) {
        this.pricecurrency = pricecurrency;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
