/*
 * Builds each event report from the ad's ids and the event's values, stores it, then hands it to
 * ReportManager; every public method except reportBiddingResult and the three
 * reportAdThirdPartyEvent overloads goes through report(). Methods that take an ad add its ids,
 * while the request-level and third-party-source ones pass null and carry their ids as plain
 * values. The reportAdThirdPartyEvent overloads forward to ThirdReportUtil instead. Overloads of
 * one event differ in which values they send and in what order, so the meaning of v1, v2, ...
 * depends on the method.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ads SDK's event reports (request, show, click, close, video, download, third-party sources...).
 * Each goes to the report server's endpoint named after the event, with the ad's ids and the event's
 * values (v1, v2, ... in the order of the method's parameters) as its query; it is queued in the report
 * database and sent by the ReportManager, which retries it while it fails.
 */
public class ReportUtil {

    /**
     * Builds and sends in one step and returns the same ReportData it sent.
     */
    static ReportData report(String event, ADItemData ad, Object... values) {
        ReportData data = build(event, ad, values);
        send(data);
        return data;
    }

    static ReportData build(String event, ADItemData ad, Object... values) {
        // A LinkedHashMap keeps insertion order, so the query lists adId, token, reqId and posId
        // first and then v1, v2, ... in parameter order.
        Map<String, String> params = new LinkedHashMap<>();
        // With a null ad none of the four id keys is added and the ReportData gets no request or
        // position id.
        if (ad != null) {
            params.put("adId", ad.getAdId());
            params.put("token", ad.getToken());
            params.put("reqId", ad.getRequestID());
            params.put("posId", ad.getPositionId());
        }
        for (int i = 0; i < values.length; i++) {
            // Numbering starts at 1 and each value passes through String.valueOf, so null becomes
            // "null", booleans "true" or "false"; e.g. reportAdClosed(ad, "s", "3", 1, 0, 2) gives
            // v1 "s", v2 "3", v3 "1", v4 "0", v5 "2".
            params.put("v" + (i + 1), String.valueOf(values[i]));
        }
        ReportData data = new ReportData(ReportData.buildUrl(event, params), event);
        if (ad != null) {
            // The request and position ids are set on the ReportData itself as well as in the
            // query.
            data.setReqID(ad.getRequestID());
            data.setPosID(ad.getPositionId());
        }
        return data;
    }

    static void send(ReportData data) {
        // The report is inserted into the database before it is sent, so it is on record even when
        // the send fails.
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }

    private static String clickValues(Analysis a) {
        // Packs the click into one value of seven comma-separated fields, e.g.
        // "500,900,120,40,1,0," for a tap at raw 500,900, local 120,40, area 1, button area 0 and
        // no trigger action; a null analysis gives "".
        return a == null ? "" : a.rawX + "," + a.rawY + "," + a.x + "," + a.y + "," + a.area + "," + a.btnClickArea + ","
                + (a.triggerAction == null ? "" : a.triggerAction.getType());
    }

    public static void reportAdRequest(String adType, String reqId, String posId, String sourceAppend, int orientation,
                                       int materialType, int reqType, int interfaceVersion, int renderType, int adCount,
                                       int floorPrice, int mediaSource, boolean hasSdkTokens) {
        // No ad is passed, so reqId and posId appear only as v2 and v3.
        report("adRequest", null, adType, reqId, posId, sourceAppend, orientation, materialType, reqType, interfaceVersion,
                renderType, adCount, floorPrice, mediaSource, hasSdkTokens);
    }

    /** The request's answer: one report per ad received. */
    public static void reportAdRequest(List<ADItemData> ads, int reqType, int cache, int mediaSource, String reqId, String posId,
                                       String sourceAppend, String adType, int materialType, int renderType, int adCount) {
        // A null or empty list sends nothing; adCount is sent as given, not counted from the list.
        if (ads != null) {
            for (ADItemData ad : ads) {
                report("adResponse", ad, reqType, cache, mediaSource, reqId, posId, sourceAppend, adType, materialType, renderType, adCount);
            }
        }
    }

    public static void reportAdShow(ADItemData ad, int left, int top, int right, int bottom, String adType, String sourceAppend, int renderType) {
        // The four view edges arrive as v1 to v4, ahead of the ad type.
        report("adShow", ad, left, top, right, bottom, adType, sourceAppend, renderType);
    }

    public static void reportAdShow(String materials, String adType, int renderType, int mediaSource, int adStyle, int renderStyle, long readyTime) {
        // Sent with no ad, so only the values describe it: materials is v1 and readyTime v7.
        report("adShow", null, materials, adType, renderType, mediaSource, adStyle, renderStyle, readyTime);
    }

    public static void dynamicReportAdShow(ADItemData ad, String adType, String sourceAppend, String extra, int renderType, String from) {
        // Same event as reportAdShow but with the ad type as v1 instead of an edge.
        report("adShow", ad, adType, sourceAppend, extra, renderType, from);
    }

    public static void reportAdRequestFailed(String adType, String posId, int code, String msg, int reqType, int result, boolean isBidding) {
        // Sent with no ad; the position id travels as v2 and the error code as v3.
        report("adRequestFailed", null, adType, posId, code, msg, reqType, result, isBidding);
    }

    public static void reportAdShowFailed(ADItemData ad, int code, String msg, String sourceAppend) {
        report("adShowFailed", ad, code, msg, sourceAppend);
    }

    public static void reportAdClick(ADItemData ad, Analysis analysis) {
        // v1 is the packed click and v2 the analysis's sourceAppend, "" without an analysis.
        report("adClick", ad, clickValues(analysis), analysis == null ? "" : analysis.sourceAppend);
    }

    public static void reportAdClick(ADItemData ad, Analysis analysis, ShakeData shakeData, boolean fiveElement) {
        // Adds v3 as "speed,angle" from the shake data ("" without it) and v4 as whether the five
        // elements were shown.
        report("adClick", ad, clickValues(analysis), analysis == null ? "" : analysis.sourceAppend,
                shakeData == null ? "" : shakeData.getSensorSpeed() + "," + shakeData.getSensorAngle(), fiveElement);
    }

    public static void reportVideoAdClick(ADItemData ad, int area, Analysis analysis, String sourceAppend, boolean btnClick, String adType, int progress) {
        // Here v1 is the area and the packed click moves to v2, so the same adClick event carries
        // its values in a different order than reportAdClick.
        report("adClick", ad, area, clickValues(analysis), sourceAppend, btnClick, adType, progress);
    }

    public static void reportDynamicVideoAdClick(ADItemData ad, Analysis analysis, String sourceAppend, String adType, String extra, int progress, String from) {
        report("adClick", ad, clickValues(analysis), sourceAppend, adType, extra, progress, from);
    }

    public static void reportAdClosed(ADItemData ad, String sourceAppend, String adType, int closeType, int position, int closeArea) {
        report("adClose", ad, sourceAppend, adType, closeType, position, closeArea);
    }

    public static void reportAdClosed(ADItemData ad, String sourceAppend, String adType, int closeType, int position, int closeArea,
                                      String reportContent, int materialStyle, List<?> stuckList) {
        // The stuck list is sent as its toString text in v9.
        report("adClose", ad, sourceAppend, adType, closeType, position, closeArea, reportContent, materialStyle, stuckList);
    }

    public static void reportAdClosed(ADItemData ad, int x, int y, int closeType, String adType, String sourceAppend) {
        // v1 and v2 are the close coordinates; the close type comes third.
        report("adClose", ad, x, y, closeType, adType, sourceAppend);
    }

    public static void reportAdClosed(List<ADItemData> ads, String adType, int closeType, int renderType, int renderStyle) {
        // One adClose per ad in the list, each with the same four values; a null list sends
        // nothing.
        if (ads != null) {
            for (ADItemData ad : ads) {
                report("adClose", ad, adType, closeType, renderType, renderStyle);
            }
        }
    }

    public static void reportAdOver(ADItemData ad, String sourceAppend, double x, double y, double progress) {
        // Coordinates and progress are doubles, so 0.5 is sent as "0.5".
        report("adOver", ad, sourceAppend, x, y, progress);
    }

    public static void reportVideoStartPlay(ADItemData ad, String sourceAppend, String adType, String extra) {
        report("videoStart", ad, sourceAppend, adType, extra);
    }

    public static void reportVideoFirstFrame(ADItemData ad, String sourceAppend, String adType, String extra, long time, String from) {
        report("videoFirstFrame", ad, sourceAppend, adType, extra, time, from);
    }

    public static void reportVideoPlay(ADItemData ad, int progress, int duration, int playType, String sourceAppend, String adType) {
        report("videoPlay", ad, progress, duration, playType, sourceAppend, adType);
    }

    public static void reportVideoRemove(ADItemData ad, String sourceAppend) {
        report("videoRemove", ad, sourceAppend);
    }

    public static void reportVideoPreload(ADItemData ad, String adType, String token, String posId, String reqId, long cost, long time, long length) {
        // The token, posId and reqId passed here go out as v2 to v4 in addition to the ad's own
        // ids.
        report("videoPreload", ad, adType, token, posId, reqId, cost, time, length);
    }

    public static void reportLandingPage(ADItemData ad, String sourceAppend, String adType, String extra) {
        report("landingPage", ad, sourceAppend, adType, extra);
    }

    public static void reportLightComponentsError(ADItemData ad, String sourceAppend, int code) {
        // The error code is v2, after the sourceAppend.
        report("lightComponentsError", ad, sourceAppend, code);
    }

    public static void reportZkRender(ADItemData ad, String adType, String token, String msg, int success, int code) {
        // success and code are v5 and v6, after the message.
        report("zkRender", ad, adType, token, msg, success, code);
    }

    public static void reportPrivacyPolicyDialogShow(ADItemData ad, String sourceAppend) {
        report("privacyDialogShow", ad, sourceAppend);
    }

    public static void reportPrivacyPolicyDialogClick(ADItemData ad, String sourceAppend) {
        report("privacyDialogClick", ad, sourceAppend);
    }

    public static void reportPrivacyPolicyDialogClose(ADItemData ad, String sourceAppend) {
        report("privacyDialogClose", ad, sourceAppend);
    }

    public static void reportStartDownload(ADItemData ad, int from, int type, String sourceAppend) {
        // from and type go first as v1 and v2, sourceAppend last.
        report("downloadStart", ad, from, type, sourceAppend);
    }

    public static void reportPauseDownload(ADItemData ad, String sourceAppend) {
        report("downloadPause", ad, sourceAppend);
    }

    public static void reportResumeDownload(ADItemData ad, int from, String sourceAppend) {
        report("downloadResume", ad, from, sourceAppend);
    }

    public static void reportCompleteDownload(ADItemData ad, int from, int type, String sourceAppend) {
        report("downloadComplete", ad, from, type, sourceAppend);
    }

    public static void reportStartInstall(ADItemData ad) {
        // Carries only the ad's ids, with no values.
        report("installStart", ad);
    }

    public static void reportCompleteInstall(ADItemData ad, int from) {
        report("installComplete", ad, from);
    }

    /** A splash request's stages: their times as one JSON link. */
    public static void reportSplashAdLink(String adType, String link, int fetchTimeout, ADItemData ad) {
        // The link text is sent as one value, v2, as given.
        report("splashLink", ad, adType, link, fetchTimeout);
    }

    /** The game's bidding result for the ad: won at the price, or lost to the price for the reason (price macros get the price). */
    public static void reportBiddingResult(ADItemData ad, boolean win, int price, int reason, String sourceAppend) {
        // Unlike the other methods, a null ad sends nothing at all.
        if (ad == null) {
            return;
        }
        // Built and sent in two steps so the price and sourceAppend can be set on the ReportData
        // before it is stored; the reason is sent for wins too.
        ReportData data = build(win ? "bidWin" : "bidLoss", ad, price, reason, sourceAppend);
        data.setBiddingPrice(String.valueOf(price));
        data.setSourceAppend(sourceAppend);
        send(data);
    }

    public static void reportMaterialRequest(String adType, List<?> items, int success) {
        // Only the number of items is sent, 0 for a null list.
        report("materialRequest", null, adType, items == null ? 0 : items.size(), success);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId) {
        report("moreRequest", null, adType, sources, reqId, posId);
    }

    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int reqType, boolean isBidding) {
        // Adds reqType and isBidding as v5 and v6 to the four-value overload.
        report("moreRequest", null, adType, sources, reqId, posId, reqType, isBidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, boolean isBidding) {
        report("moreResponse", null, adType, result, winSdk, acWinSdk, adId, token, posId, reqId, linkErrCode, isBidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, int acAdCount, int adCount, boolean isBidding) {
        // Extends the shorter overload with acAdCount and adCount as v10 and v11, pushing
        // isBidding to v12.
        report("moreResponse", null, adType, result, winSdk, acWinSdk, adId, token, posId, reqId, linkErrCode, acAdCount, adCount, isBidding);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType, int adCount, int interfaceVersion,
                                            int mediaSource, int materialType, boolean isBidding) {
        // The third-party source's ids travel only as values, since no ad object is passed.
        report("thirdAdRequest", null, posId, reqId, adType, reqType, adCount, interfaceVersion, mediaSource, materialType, isBidding);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int reqType, int adCount, int interfaceVersion,
                                            int mediaSource, int materialType, int renderType, boolean isBidding) {
        // Same as the shorter overload with renderType inserted before isBidding.
        report("thirdAdRequest", null, posId, reqId, adType, reqType, adCount, interfaceVersion, mediaSource, materialType, renderType, isBidding);
    }

    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int adCount, int materialType,
                                             int status, int code, String msg, int mediaSource, boolean isBidding) {
        report("thirdAdResponse", null, posId, reqId, adType, token, adCount, materialType, status, code, msg, mediaSource, isBidding);
    }

    public static void reportThirdAdShow(String adType, String mediaSource, String token, String reqId, String puuid, long readyTime,
                                         int renderType, boolean isBidding) {
        // The ad type is v1 and the source v2; the puuid is v5.
        report("thirdAdShow", null, adType, mediaSource, token, reqId, puuid, readyTime, renderType, isBidding);
    }

    public static void reportThirdAdClick(String adType, String mediaSource, String token, String reqId, String puuid, int clickArea,
                                          boolean btnClick, boolean isBidding) {
        report("thirdAdClick", null, adType, mediaSource, token, reqId, puuid, clickArea, btnClick, isBidding);
    }

    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid, boolean isBidding) {
        report("thirdVideoStart", null, adType, mediaSource, token, reqId, puuid, isBidding);
    }

    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid, int renderType,
                                             boolean isBidding) {
        report("thirdVideoStart", null, adType, mediaSource, token, reqId, puuid, renderType, isBidding);
    }

    /** The ad's own third-party tracking of an event (without coordinates). */
    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, String sourceAppend) {
        // These overloads do not pass through report(), so this class stores nothing in the report
        // database for them.
        ThirdReportUtil.reportAdThirdPartyEvent(ad, event, sourceAppend);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, int rawX, int rawY, int x, int y,
                                               int left, int top, int right, int bottom, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        // Passes null for the shake data.
        ThirdReportUtil.reportAdThirdPartyEvent(ad, event, rawX, rawY, x, y, left, top, right, bottom, null, sourceAppend, triggerAction);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType event, int rawX, int rawY, int x, int y,
                                               ShakeData shakeData, int left, int top, int right, int bottom, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        // The shake data moves after the edges in ThirdReportUtil's parameter order.
        ThirdReportUtil.reportAdThirdPartyEvent(ad, event, rawX, rawY, x, y, left, top, right, bottom, shakeData, sourceAppend, triggerAction);
    }
}
