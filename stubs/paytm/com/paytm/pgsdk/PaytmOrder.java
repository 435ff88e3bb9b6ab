/*
 * Stand-in for the Paytm payment SDK's PaytmOrder (no registry here serves the SDK).
 * Holds the order's parameters as the app builds them.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
