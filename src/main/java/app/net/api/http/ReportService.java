package app.net.api.http;

import ad.manager.core.AppContextHolder;
import ad.report.MmkvStore;
import app.net.api.http.task.AdManager;
import app.base.impl.transport.http.ApiClient;
import app.base.impl.transport.http.Response2;
import app.base.impl.transport.log.Logger;
import com.yh.zjgwjh.vivo.R;

/**
 * Uploads the queued reports to the report server, whose address is a setting ({@code analytics_report_url});
 * a JSON object in the server's answer is kept as the report lists' config.
 */
public class ReportService {

    private static final ReportService INSTANCE = new ReportService();

    public String url;

    public static ReportService getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        if (url == null) {
            url = AppContextHolder.getInstance().getContext().getString(R.string.analytics_report_url);
        }
    }

    /** Posts a JSON batch; true when the server took it. */
    public boolean upload(String body) {
        if (url == null) {
            return false;
        }
        Response2 response = new ApiClient().post(url, body);
        Logger.d("ReportService", "upload " + response.getCode());
        if (response.getCode() != 200) {
            return false;
        }
        if (response.getMessage() != null && response.getMessage().startsWith("{")) {
            MmkvStore.putString(AdManager.CONFIG_KEY, response.getMessage());
        }
        return true;
    }
}
