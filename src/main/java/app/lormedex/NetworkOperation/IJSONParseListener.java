/*
 * Callbacks for a finished request, given a JSON object, a JSON array, raw text or a Volley error,
 * each with the caller's request code to tell requests apart.
 */
package app.lormedex.NetworkOperation;

import com.android.volley.VolleyError;
import com.fenravia.xtreamcodeslib.network.JsonParseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IJSONParseListener extends JsonParseListener {
    void SuccessResponse(JSONObject jSONObject, int requestCode);
    void SuccessResponseArray(JSONArray jSONArray, int requestCode);
    void SuccessResponseRaw(String rawResponse, int requestCode);
    void ErrorResponse(VolleyError volleyError, int requestCode);
}
