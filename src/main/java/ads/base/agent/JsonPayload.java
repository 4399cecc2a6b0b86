package ads.base.agent;

import org.json.JSONException;
import org.json.JSONObject;

/** The data of an ad event handed on to slots and callbacks: a code and a message. */
public class JsonPayload {
    public final String code;
    public final String message;

    public JsonPayload(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            return code + ":" + message;
        }
    }
}
