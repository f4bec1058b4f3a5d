package com.briribex.org.widget.webview.price;

import java.util.Map;

/**
 * Receives a parsed price-protocol call of the page: its mode, call id, interface name and
 * parameters.
 */
public interface EcPriceDealCallBack {
    void onPriceCallBack(EcPriceMode ecPriceMode, int callid, String strInterface, Map<String, Object> paramMap);
}
