package com.alsatix.core.net.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Turns a JSON object's text into a map of strings. Nested arrays and objects stay as their
     * JSON text, for the callers to parse.
     */
    public static HashMap toMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap map = new HashMap();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, object.isNull(key) ? null : object.get(key).toString());
        }
        return map;
    }
}
