/*
 * Wraps one article JSON object and reads its fields on demand, going back to the stored object on
 * every call. Missing keys give null for strings and -1 for integers. Nested magazine and
 * publisher objects are wrapped in JsonMagazine and JsonPublisher when present.
 */
package com.valnomex.datainterface.api.json;

import org.json.JSONObject;

public class JsonArticle {

    private JSONObject json;

    /**
     * A null object is rejected here, so every accessor can use json without a null check.
     */
    public JsonArticle(JSONObject jsonArticle) {

        if (jsonArticle == null) {
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }

        this.json = jsonArticle;
    }

    public JSONObject getJson() {
        return json;
    }

    public String jDescription() {
        return json.optString(JsonConst.Magazine.DESCRIPTION, null);
    }

    public int jEndPage() {
        return json.optInt(JsonConst.Magazine.END_PAGE, -1);
    }

    public String jId() {
        return json.optString(JsonConst.Magazine.ID, null);
    }

    public String jImageService() {
        return json.optString(JsonConst.Magazine.IMAGE_SERVICE, null);
    }

    public JsonMagazine jMagazine() {
        // Builds a new JsonMagazine on every call; returns null when "magazine" is missing or is
        // not an object.
        return json.optJSONObject("magazine") == null ? null : new JsonMagazine(json.optJSONObject("magazine"));
    }

    public String jMagazineId() {
        // The key comes from the TextModeArticle group, while the other fields use Magazine keys.
        return json.optString(JsonConst.TextModeArticle.MAGAZINE_ID, null);
    }

    public String jName() {
        return json.optString(JsonConst.Magazine.NAME, null);
    }

    public String jOverlayService() {
        return json.optString(JsonConst.Magazine.OVERLAY_SERVICE, null);
    }

    public int jPageHeight() {
        return json.optInt(JsonConst.Magazine.PAGE_HEIGHT, -1);
    }

    public int jPageWidth() {
        return json.optInt(JsonConst.Magazine.PAGE_WIDTH, -1);
    }

    public JsonPublisher jPublisher() {
        return json.optJSONObject(JsonConst.Magazine.PUBLISHER) == null ? null : new JsonPublisher(json.optJSONObject(JsonConst.Magazine.PUBLISHER));
    }

    public int jStartPage() {
        return json.optInt(JsonConst.Magazine.START_PAGE, -1);
    }

    /**
     * Returns the raw nested object, or null when absent; unlike jsonThumbService, its key is a
     * literal.
     */
    public JSONObject jsonSmallThumbService() {
        return json.optJSONObject("small_thumb_service");
    }

    public JSONObject jsonThumbService() {
        return json.optJSONObject(JsonConst.Magazine.THUMB_SERVICE);
    }

}
