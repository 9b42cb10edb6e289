/*
 * Holds a category id, name and list of JsonMagazine objects, either given directly or read once
 * from a category JSON object at construction. Unlike the other wrappers, it copies the values
 * into fields, so later changes to the JSON object are not seen.
 */
package com.valnomex.datainterface.api.json;

import com.valnomex.wl.global.StLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCategory {
    private static final String TAG = "JsonCategory";

    private String id;
    private String name;
    private ArrayList magazineList;

    public JsonCategory(String id, String name, ArrayList magazineList) {
        this.magazineList = magazineList;
        this.id = id;
        this.name = name;
    }

    public JsonCategory(JSONObject jsonCategory) {
        if (jsonCategory == null) {
            throw new IllegalArgumentException("Illegal argument, JSONObject cant be null.");
        }

        // Id and name reuse the Magazine key names; each becomes null when missing.
        this.id = jsonCategory.optString(JsonConst.Magazine.ID, null);
        this.name = jsonCategory.optString(JsonConst.Magazine.NAME, null);

        loadMagazineList(jsonCategory);
    }

    /**
     * Leaves magazineList null when "magazines" is missing, is not an array or is empty, so
     * callers of getMagazineList must handle null. An entry that is not an object makes
     * optJSONObject return null, and the JsonMagazine constructor then throws
     * IllegalArgumentException, which aborts construction.
     */
    private void loadMagazineList(JSONObject jsonCategory) {
        JSONArray magJsonArray;
        try {
            magJsonArray = jsonCategory.getJSONArray("magazines");
        } catch (JSONException e) {
            StLog.log(TAG, "JsonCategory JSONException: " + e.getMessage());
            return;
        }

        if (magJsonArray != null && magJsonArray.length() != 0) {
            StLog.log(TAG, "JsonCategory magJsonArray length: " + magJsonArray.length());
            magazineList = new ArrayList();

            for (int offset = 0; offset < magJsonArray.length(); ++offset) {
                magazineList.add(new JsonMagazine(magJsonArray.optJSONObject(offset)));
            }
        } else {
            StLog.log(TAG, "JsonCategory magJsonArray is NULL or empty");
        }
    }

    public ArrayList getMagazineList() {
        return magazineList;
    }

    public String jId() {
        return id;
    }

    public String jName() {
        return name;
    }

}
