/*
 * Wraps one publisher JSON object and reads its fields on demand. Scalars use optString or optInt
 * with null or -1 fallbacks. jCategoryIds, jMagazine and jSubscription convert nested arrays and
 * objects, and return null when the field is missing or has the wrong type.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.wl.global.StLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPublisher {

    private static final String TAG = "JsonPublisher";
    private JSONObject json;

    public JsonPublisher(JSONObject jsonPublisher) {

        if (jsonPublisher == null) {
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }

        this.json = jsonPublisher;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Copies category_ids into an int array, with any entry that is not a number becoming -1; for
     * example [3, "x"] gives {3, -1}. A missing or non-array field returns null, and an empty
     * array gives a zero-length array.
     */
    public int[] jCategoryIds() {
        int[] tmp_array = null;

        JSONArray array = null;
        try {
            array = json.getJSONArray("category_ids");
        } catch (JSONException e) {
        }

        if (array != null) {
            tmp_array = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                tmp_array[i] = array.optInt(i, -1);
            }
            return tmp_array;
        } else {
            return null;
        }
    }

    public String jDescription() {
        return json.optString(JsonConst.Magazine.DESCRIPTION, null);
    }

    public String jId() {
        return json.optString(JsonConst.Magazine.ID, null);
    }

    public String jLocale() {
        return json.optString("locale", null);
    }

    public JsonMagazine jMagazine() {
        JSONObject jMagazineObject = null;
        try {
            // A missing or non-object latestMagazine prints the JSONException stack trace, and the
            // method returns null.
            jMagazineObject = json.getJSONObject("latestMagazine");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jMagazineObject != null ? new JsonMagazine(jMagazineObject) : null;
    }

    public String jName() {
        return json.optString(JsonConst.Magazine.NAME, null);
    }

    public int jPopularityRanking() {
        return json.optInt("popularity_ranking", -1);
    }

    /**
     * Returns null when subscriptions is missing. It also returns null when any entry is not an
     * object, discarding the entries already converted. An empty array gives a zero-length array.
     */
    public JsonSubscription[] jSubscription() {
        JsonSubscription[] tmp_array = null;
        JSONArray array = null;
        try {
            array = json.getJSONArray("subscriptions");
        } catch (JSONException e) {
        }

        if (array != null) {
            tmp_array = new JsonSubscription[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject subObject = null;
                try {
                    subObject = array.getJSONObject(i);
                } catch (JSONException e) {
                    StLog.log(TAG, "JsonPublisher | " + e.getMessage());
                    return null;
                }
                tmp_array[i] = new JsonSubscription(subObject);
            }
        }

        return tmp_array;
    }

    public String jThumbService() {
        return json.optString(JsonConst.Magazine.THUMB_SERVICE, null);
    }

    public String jUpdateTimestamp() {
        return json.optString("update_timestamp", null);
    }

}
