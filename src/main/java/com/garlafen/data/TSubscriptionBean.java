/*
 * Pairs the address of a translation service with its subscription key; both are plain strings,
 * with no checks, that stay null until set.
 */
package com.garlafen.data;

/**
 * A subscription of a translation service: its address and key.
 */
public class TSubscriptionBean {
    private String serviceUrl;
    private String subscriptionKey;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }
}
