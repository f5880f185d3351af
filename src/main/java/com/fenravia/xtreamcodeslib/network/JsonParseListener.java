package com.fenravia.xtreamcodeslib.network;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers of JsonParse.sendRequest, each with the request code it was sent with. The body arrives
 * by its shape: an object, an array, or anything else as raw text.
 */
public interface JsonParseListener {
    void SuccessResponse(JSONObject jSONObject, int requestCode);
    void SuccessResponseArray(JSONArray jSONArray, int requestCode);
    void SuccessResponseRaw(String rawResponse, int requestCode);
    void ErrorResponse(VolleyError volleyError, int requestCode);
}
