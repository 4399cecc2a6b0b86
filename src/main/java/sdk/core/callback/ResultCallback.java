package sdk.core.callback;

/** Told the result of a social agent's call (null when no agent of that type is there). */
public interface ResultCallback {
    void onResult(AgentResult result);
}
