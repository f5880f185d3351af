package app.lormedex.NetworkOperation;

import com.android.volley.VolleyError;
import com.fenravia.xtreamcodeslib.network.JsonParseListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The int argument identifies the request type, so one listener can handle several different
 * requests.
 */
public interface IJSONParseListener extends JsonParseListener {
    void SuccessResponse(JSONObject jSONObject, int i);
    void SuccessResponseArray(JSONArray jSONArray, int i);
    void SuccessResponseRaw(String rawResponse, int rType);
    void ErrorResponse(VolleyError volleyError, int i);
}
