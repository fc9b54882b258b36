package com.obrenor.seadroid2.util;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Utils {
    /**
     * The JSON object that the text holds, or null when it holds none.
     */
    public static JSONObject parseJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
