package com.zenbevel.ichat.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Map;

/**
 * PayPal payment of a mall order. No PayPal client library is part of this build, so no payment
 * screen can open: the user is told PayPal is not available and the order stays unpaid.
 */
public class PaypalUtils {
    private static PaypalUtils sInstance;

    private PaypalUtils() {
    }

    public static synchronized PaypalUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PaypalUtils();
        }
        return sInstance;
    }

    /**
     * Pays the order described by order (amount, currency, description, order id).
     */
    public void toPay(Activity activity, Map<Object, Object> order) {
        Toast.makeText(activity, "PayPal is not available", Toast.LENGTH_SHORT).show();
    }

    /** The answer of the PayPal screen; none is ever opened, so there is none to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
