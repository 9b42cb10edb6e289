/*
 * Wraps one magazine JSON object and reads its fields on each accessor call. Most string accessors
 * return null for a missing key, but jDescription, jsonThumbService and jsonThumbURL return an
 * empty string. The boolean flags default to false.
 */
package com.valnomex.datainterface.api.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMagazine {

    private JSONObject json;

    public JsonMagazine(JSONObject jsonMagazine) {

        if (jsonMagazine == null) {
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }

        this.json = jsonMagazine;
    }

    public JSONObject getJson() {
        return json;
    }

    public String jAndroidProductId() {
        return json.optString(JsonConst.Magazine.ANDROID_PRODUCT_ID, null);
    }

    public String jDescription() {
        // Uses optString without a fallback, so a missing description gives an empty string rather
        // than null.
        return json.optString(JsonConst.Magazine.DESCRIPTION);
    }

    public JSONArray jDynamicContent() {
        return json.optJSONArray("dynamic_content");
    }

    public String jId() {
        return json.optString(JsonConst.Magazine.ID, null);
    }

    public String jImageService() {
        return json.optString("cover_url", null);
    }

    public String jName() {
        return json.optString(JsonConst.Magazine.NAME, null);
    }

    public boolean jOwnsMagazine() {
        // Reads the key is_owned, not the OWNS_MAGAZINE constant.
        return json.optBoolean("is_owned", false);
    }

    public String jPriceInfo() {
        return json.optString("price_info", null);
    }

    public String jProductId() {
        return json.optString("product_id", null);
    }

    public boolean jXformCapable() {
        return json.optBoolean("xform_capable", false);
    }

    public String jsonThumbService() {
        JSONObject thumbService = json.optJSONObject(JsonConst.Magazine.THUMB_SERVICE);
        // Picks the entry keyed "1" inside the thumb_service object; an absent object or entry
        // yields an empty string.
        return (thumbService != null) ? thumbService.optString("1") : "";
    }

    public String jsonThumbURL() {
        return json.optString("small_thumb_url");
    }

}
