package sdk.core.callback;

import java.util.HashMap;

/** The result of a social agent's call: whether it went through, and its values. */
public class AgentResult {
    private final boolean success;
    private final HashMap<String, String> values;

    public AgentResult(boolean success, HashMap<String, String> values) {
        this.success = success;
        this.values = values == null ? new HashMap<String, String>() : values;
    }

    /** Puts the result's values into the map and returns it. */
    public HashMap<String, String> complete(HashMap<String, String> out) {
        out.putAll(values);
        return out;
    }

    /** Whether the call failed. */
    public boolean fail() {
        return !success;
    }
}
