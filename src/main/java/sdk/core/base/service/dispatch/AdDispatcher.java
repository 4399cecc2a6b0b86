package sdk.core.base.service.dispatch;

import java.util.HashMap;

import app.net.api.http.task.StatReporter;
import sdk.core.base.service.dispatch.request.ConfigRequester;

/** Holds the channel's requester: its requests go to the report server through the own report pipeline. */
public class AdDispatcher {

    @SuppressWarnings("unchecked")
    public static ConfigRequester requester = (application, path, params) ->
            StatReporter.getInstance().reportStringEvent(path, new HashMap<String, String>(params));
}
