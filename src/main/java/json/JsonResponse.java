package json;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge's answer: {"status": …, "error_code": …, "data": {key: value, …}}. A null error code
 * and an empty data object are left out, as org.json does for the hand-built answers.
 */
public final class JsonResponse {
    public final JSONObject response = new JSONObject();
    public JSONObject data;

    public JsonResponse(String status, String errorCode) {
        try {
            response.put("status", status);
            response.put("error_code", errorCode);
        } catch (JSONException e) {
            Log.e("MyResponseManager", e.toString());
        }
    }

    // The value comes first and the key second; maps become JSON objects.
    public void addField(Object value, String key) {
        try {
            if (data == null) {
                data = new JSONObject();
                response.put("data", data);
            }
            data.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            Log.e("MyResponseManager", e.toString());
        }
    }

    public String toJsonString() {
        return response.toString();
    }
}
