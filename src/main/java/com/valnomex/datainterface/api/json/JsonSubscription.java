/*
 * Wraps one subscription JSON object and reads amount, product ids and price on demand, with null
 * for missing strings.
 */
package com.valnomex.datainterface.api.json;

import org.json.JSONObject;

public class JsonSubscription {

    private JSONObject json;

    public JsonSubscription(JSONObject jsonSubscription) {

        if (jsonSubscription == null) {
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }

        this.json = jsonSubscription;
    }

    public JSONObject getJson() {
        return json;
    }

    public String jAmount() {
        return json.optString("amount", null);
    }

    public String jAndroidProductId() {
        return json.optString("android_product_id", null);
    }

    public float jPrice() {
        // The price comes from android_price as a float; -1 marks a missing or non-numeric value.
        return (float) json.optDouble("android_price", -1);
    }

    public String jProductId() {
        return json.optString("product_id", null);
    }

}
