/*
 * Queues third-party tracking for one ad event: the two short overloads pass -999 for every
 * coordinate and no shake data to the full one, which keeps the ad's monitor URLs of the matching
 * type, fills their macros and sends one ReportData per non-empty URL.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMonitorUrl;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.HttpUtils;

/**
 * Sends an ad's third-party tracking: the ad's monitor URLs of the event (AdMonitorUrl type =
 * the event's place in Constants.AdEventType, counted from 1), with the click and shake macros replaced.
 */
public class ThirdReportUtil {

    /**
     * Maps an event to its monitor type by enum position, so the first constant of AdEventType
     * gives 1 and the third gives 3; reordering the enum changes which URLs fire.
     */
    public static int monitorType(Constants.AdEventType event) {
        return event.ordinal() + 1;
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, String sourceAppend) {
        reportAdThirdPartyEvent(ad, event, -999, -999, -999, -999, -999, -999, -999, -999, null, sourceAppend, null);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, String sourceAppend, int playType,
                                               String progress, String startTime, String endTime, String reason,
                                               Constants.TriggerAction triggerAction) {
        reportAdThirdPartyEvent(ad, event, -999, -999, -999, -999, -999, -999, -999, -999, null, sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, int rawX, int rawY, int x, int y,
                                               int left, int top, int right, int bottom, ShakeData shakeData, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        if (ad == null || event == null) {
            return;
        }
        // Taken once, so each URL of this event gets the same time value.
        long now = System.currentTimeMillis();
        for (AdMonitorUrl monitor : ad.getAdMonitorUrls()) {
            if (monitor.getType() != monitorType(event) || TextUtils.isEmpty(monitor.getUrl())) {
                continue;
            }
            // x and y fill both pairs of view coordinates and rawX and rawY both pairs of screen
            // ones; the trigger action goes in as its type number, or empty when none is given.
            String url = HttpUtils.defineReplace(monitor.getUrl(), now, 0, x, y, x, y, rawX, rawY, rawX, rawY, shakeData,
                    triggerAction == null ? "" : String.valueOf(triggerAction.getType()));
            ReportData data = new ReportData(url, "third");
            data.setIsThirdReport(1);
            data.setLevel(monitor.getLevel());
            data.setReportType(event);
            data.setReqID(ad.getRequestID());
            data.setPosID(ad.getPositionId());
            data.setSourceAppend(sourceAppend);
            ReportUtil.send(data);
        }
    }
}
