package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/** What a waterfall or bidding filter tells the wrap that started it. */
public interface FilterCallback {
    void onReport(UnionReportData reportData);

    void onAdReady(Integer sourceType);

    void onFailed(int code, String msg);
}
