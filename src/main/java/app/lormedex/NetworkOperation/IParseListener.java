/*
 * Callbacks for a request answered with a JSON object or failed with a Volley error.
 */
package app.lormedex.NetworkOperation;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IParseListener {

    void SuccessResponse(JSONObject jSONObject, int requestCode);
    void ErrorResponse(VolleyError volleyError, int requestCode);

}
