package com.belvotec.scanner.util;

import android.support.annotation.Nullable;

import com.belvotec.scanner.model.LeadModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Null when the key is absent or holds JSON null, unlike optString, which gives "" and "null".
     */
    @Nullable
    public static String optJSONString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * The server knows a lead by its visitor id, a JSON number.
     */
    public static long leadIdToServerValue(LeadModel lead) {
        return lead.id();
    }

    public static long leadIdFromJson(JSONObject json, String key) throws JSONException {
        return json.getLong(key);
    }
}
