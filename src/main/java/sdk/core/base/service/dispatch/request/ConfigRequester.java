package sdk.core.base.service.dispatch.request;

import android.app.Application;

import java.util.HashMap;

/** Sends a request of the channel (a config request, a rate report) with its parameters. */
public interface ConfigRequester {
    void request(Application application, String path, HashMap params);
}
