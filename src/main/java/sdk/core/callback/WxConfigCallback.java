package sdk.core.callback;

/** Told the WeChat app id once it is known. */
public interface WxConfigCallback {
    void onResult(String appId);
}
