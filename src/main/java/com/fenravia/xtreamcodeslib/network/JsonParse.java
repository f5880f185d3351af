/*
 * Wraps one Volley string request. The Bundle's string entries become form fields, and the trimmed
 * body is sorted by its first character into a JSON object, a JSON array or raw text. A network or
 * HTTP failure reaches ErrorResponse. Every callback carries the caller's request code, so one
 * listener can tell its requests apart.
 */
package com.fenravia.xtreamcodeslib.network;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one request through the shared VolleyQueue (VolleyQueue.init must have run) with the
 * Bundle's strings as form fields, and hands the answer to the listener by its shape.
 */
public class JsonParse {
    Context context;

    public JsonParse(Context context) {
        this.context = context;
    }

    public void sendRequest(int method, String url, final int requestCode, final JsonParseListener listener, final Bundle params, boolean shouldCache) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Trimming lets a body with leading spaces or newlines still be recognised as
                // JSON. The raw fallback below still receives the untrimmed response.
                String body = response.trim();
                try {
                    if (body.startsWith("{")) {
                        listener.SuccessResponse(new JSONObject(body), requestCode);
                        return;
                    } else if (body.startsWith("[")) {
                        listener.SuccessResponseArray(new JSONArray(body), requestCode);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when the body is neither an object nor an array, or when parsing
                // threw. For example, a body "{broken" fails in JSONObject and arrives here as raw
                // text.
                listener.SuccessResponseRaw(response, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.ErrorResponse(error, requestCode);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> fields = new HashMap<>();
                for (String key : params.keySet()) {
                    fields.put(key, params.getString(key));
                }
                return fields;
            }
        };
        // This only marks the request. The shared queue is built with NoCache.
        request.setShouldCache(shouldCache);
        VolleyQueue.getRequestQueue().add(request);
    }
}
