// Stand-in for the Play Billing library's Purchase: a the JSON it was made from, b its signature,
// c the parsed JSON; a() the purchase state (1 purchased, 2 pending) that the JSON's
// "purchaseState" gives.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    public int a() {
        // Gives the raw JSON value, 0 when absent; the library's getPurchaseState turns 4 into 2
        // (pending) and any other value into 1.
        return c.optInt("purchaseState");
    }
}
