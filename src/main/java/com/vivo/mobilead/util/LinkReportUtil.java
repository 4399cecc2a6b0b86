/*
 * Builds and sends tracking reports, with separate methods for load request, load result, single
 * and batched exposure, click, and the follow-on jumps (rpk, deeplink, app, app store, browser,
 * web view). Each public method reads the request-control value from FPSetting and asks
 * CommonHelper.isNeedRequest whether its event type (1 to 5) is enabled. If it is, the method
 * fills a string map whose keys and fixed event tag come from StringDecoder or StringDecoder2,
 * turns the map into a URL with ReportData.buildUrl, and attaches the position id and, for most
 * events, the request id. It then hands the ReportData to the ReportManager singleton. No state is
 * kept between calls, so the methods have no required call order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * <ul>
 * 埋点工具类
 *
 * </ul>
 **/
public class LinkReportUtil {

    public static final int DEFAULT_PARAM = -10000;

    /**
     * Returns params unchanged when it has at least one character; for null or an empty string it
     * returns the fixed fallback that StringDecoder yields for index 53, so a missing input still
     * puts a value under its key.
     */
    private static String getDefault(String params) {
        return TextUtils.isEmpty(params) ? StringDecoder.decode(new byte[]{},
                53) : params;
    }


    /**
     * 请求上报
     **/
    public static void reportLinkLoadRequest(String posId, String ad, String deeplink,
                                      String adStyle, String adSrcId, String renderType) {
        // Delegates with an empty platform id. The full overload writes adPlatId without
        // getDefault, so this key carries an empty string rather than the fallback.
        reportLinkLoadRequest(posId, ad, deeplink, adStyle, adSrcId, renderType, "");
    }

    /**
     * 请求上报
     **/
    public static void reportLinkLoadRequest(String posId, String ad, String deeplink,
                                            String adStyle, String adSrcId, String renderType, String adPlatId) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Event type 1 covers load-request reports. When the control value from FPSetting does not
        // enable it, nothing is built and nothing is sent.
        if (!CommonHelper.isNeedRequest(rc, 1)) {
            return;
        }
        // A new map is made on each call, so entries never carry over between reports; a second
        // put under the same decoded key would overwrite the first.
        Map<String, String> reportMap = new HashMap<>();
        // The first entry pairs a decoded key with a fixed decoded value that tags the report
        // kind; both are constants and do not depend on the arguments.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{},
                19));
        reportMap.put(StringDecoder.decode(new byte[]{}, 24), getDefault(ad));
        reportMap.put(StringDecoder.decode(new byte[]{}, 98), getDefault(deeplink));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 17), getDefault(adStyle));
        reportMap.put(StringDecoder.decode(new byte[]{}, 241), getDefault(adSrcId));
        reportMap.put(StringDecoder.decode(new byte[]{}, 39), getDefault(renderType));
        // Unlike its neighbours, this value skips getDefault: String.valueOf on a null adPlatId
        // gives the text "null", and an empty id stays empty.
        reportMap.put(StringDecoder.decode(new byte[]{}, 126), String.valueOf(adPlatId));
        // buildUrl returns a String, so the map must be complete before this call; a put made
        // afterwards would not reach the URL.
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},
                204), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                14));
        // The position id goes on the ReportData object instead of into the URL map; a null or
        // empty posId becomes the fallback.
        reportData.setPosID(getDefault(posId));
        // Dispatch is the last step, and nothing after it looks at the outcome.
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 请求上报
     **/
    public static void reportLinkLoadRequest(String posId, String ad, String deeplink,
                                            String adStyle, String adSrcId) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // This overload shares event type 1 with the other two load-request overloads, so one
        // control switch turns all three on or off together.
        if (!CommonHelper.isNeedRequest(rc, 1)) {
            return;
        }
        // The field set differs from the longer overloads: there is no render type or platform id,
        // but there is one extra field fixed to "1".
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{},
                25));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 182), getDefault(ad));
        reportMap.put(StringDecoder.decode(new byte[]{}, 185), getDefault(deeplink));
        // String.valueOf(1) writes the literal "1" under this key on every call.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 25), String.valueOf(1));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 116), getDefault(adStyle));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 113), getDefault(adSrcId));
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},
                95), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                111));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 请求结果上报
     **/
    public static void reportLinkLoadResponse(String posId, String ad, String deeplink,
                                        String adStyle, String reqId, String adSrcId,
                                        String status, String renderType, String loadCode, String picStatus) {
        // Delegates with an empty resStatus. That value does go through getDefault in the full
        // overload, so the fallback is sent, not an empty string.
        reportLinkLoadResponse(posId, ad, deeplink, adStyle, reqId, adSrcId, status, renderType,
                loadCode, picStatus, "");
    }

    /**
     * 请求结果上报
     **/
    public static void reportLinkLoadResponse(String posId, String ad, String deeplink,
                                        String adStyle, String reqId, String adSrcId,
                                        String status, String renderType, String loadCode, String picStatus, String resStatus) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Event type 2 gates result reports separately from request reports (type 1). A setting
        // can therefore send requests without results, or the reverse.
        if (!CommonHelper.isNeedRequest(rc, 2)) {
            return;
        }

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(
                new byte[]{}, 63));
        reportMap.put(StringDecoder.decode(new byte[]{}, 236), getDefault(ad));
        reportMap.put(StringDecoder.decode(new byte[]{}, 42), getDefault(deeplink));
        reportMap.put(StringDecoder.decode(new byte[]{}, 21), getDefault(adStyle));// 广告样式
        reportMap.put(StringDecoder2.decode(new byte[]{}, 62), getDefault(adSrcId));
        // status, loadCode and picStatus arrive as strings and are sent as given. Only an empty or
        // null value is replaced by the fallback.
        reportMap.put(StringDecoder.decode(new byte[]{}, 179), getDefault(status));
        reportMap.put(StringDecoder.decode(new byte[]{}, 15), getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 96), getDefault(loadCode));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 220), getDefault(picStatus));
        // resStatus is the only field that the shorter overload always supplies as empty, so from
        // that path it always carries the fallback.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 122), getDefault(resStatus));

        // The URL is built only after all ten entries are in the map, because the returned string
        // does not follow later changes to the map.
        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                248), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                239));
        // As with the position id, the request id travels on ReportData rather than in the URL
        // map, and both are defaulted when empty.
        reportData.setReqID(getDefault(reqId));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 曝光上报
     */
    public static void reportLinkExposureResponse(String token, String posId,
                                                 String adStyle, String adSrcId,
                                                 String renderType, String reqId,
                                                 String x, String y, String w, String h, String ex, String layer) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Event type 3 gates this method and the batch exposure method alike.
        if (!CommonHelper.isNeedRequest(rc, 3)) {
            return;
        }
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 71),
                StringDecoder.decode(new byte[]{}, 160));
        // The ad token is the per-ad identifier here; the position and request ids are attached to
        // ReportData at the end rather than put into the map.
        reportMap.put(StringDecoder.decode(new byte[]{}, 96), getDefault(token));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 56), getDefault(adStyle));
        reportMap.put(StringDecoder.decode(new byte[]{}, 171), getDefault(adSrcId));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 27), getDefault(renderType));
        // x, y, w and h come in as strings and are not parsed. Any non-empty text, such as "-1" or
        // "abc", is sent unchanged, and only empty values become the fallback.
        reportMap.put(StringDecoder.decode(new byte[]{}, 7), getDefault(x));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 227), getDefault(y));
        reportMap.put(StringDecoder.decode(new byte[]{}, 145), getDefault(w));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 230), getDefault(h));
        // ex and layer follow the same rule: caller text is sent as is when non-empty.
        reportMap.put(StringDecoder.decode(new byte[]{}, 47), getDefault(ex));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 92), getDefault(layer));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                100), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                192));
        reportData.setReqID(getDefault(reqId));
        reportData.setPosID(getDefault(posId));
        // The send happens only after the gate has passed and after both ids are set on the
        // object.
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 批量曝光上报
     */
    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> exitFloatItemInfoList, String posId,
                                                  String reportPosId, String adStyle, String adSrcId,
                                                  String renderType, String reqId,
                                                  String x, String y) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // The same type-3 switch as single exposure, so disabling one disables both.
        if (!CommonHelper.isNeedRequest(rc, 3)) {
            return;
        }
        // The array is built even when the list is null or empty. It then serialises as "[]",
        // which is non-empty, so getDefault keeps "[]" instead of the fallback.
        JSONArray jsonArray = new JSONArray();
        if (exitFloatItemInfoList != null && exitFloatItemInfoList.size() > 0) {
            for (ExitFloatItemInfo exitFloatItemInfo : exitFloatItemInfoList) {
                // Null entries and entries without ADItemData are skipped without error, so the
                // array can be shorter than the list. For example, three items with one null give
                // at most two objects.
                if (exitFloatItemInfo == null) continue;
                ADItemData adItemData = exitFloatItemInfo.getAdItemData();
                if (adItemData == null) continue;
                JSONObject jsonObject = new JSONObject();
                // Token, request id and ad id are written only when non-empty, so the objects in
                // one array may have different key sets.
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 3),
                            adItemData.getToken());
                }
                //物料请求id
                if (!TextUtils.isEmpty(adItemData.getRequestID())) {
                    JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 28),
                            adItemData.getRequestID());
                }
                //广告样式
                JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 47),
                        adItemData.getAdStyle() + "");
                if (!TextUtils.isEmpty(adItemData.getAdId())) {
                    JsonUtil.put(jsonObject, StringDecoder2.decode(new byte[]{}, 252),
                            adItemData.getAdId());
                }
                // 是否开通直达功能 0 不开通直达，1 开通直达
                int isDeeplink = 0;
                // The flag is 1 only when the normal deeplink exists and its status equals 1. A
                // missing deeplink, or any other status such as 0 or 2, gives 0.
                Deeplink deeplink = adItemData.getNormalDeeplink();
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    isDeeplink = 1;
                }
                // The flag is stored as the string "0" or "1" through string concatenation.
                JsonUtil.put(jsonObject, StringDecoder.decode(new byte[]{}, 174),
                        isDeeplink + "");

                // An object is appended only if at least one key was written into it.
                if (jsonObject.length() > 0) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 112),
                StringDecoder2.decode(new byte[]{}, 66));
        // reportPosId goes into the URL, while the separate posId is set on ReportData below, so
        // the two can hold different values.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 169), getDefault(reportPosId));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 62), getDefault(adStyle)); //广告样式
        reportMap.put(StringDecoder.decode(new byte[]{}, 142), getDefault(adSrcId));//广告源
        reportMap.put(StringDecoder.decode(new byte[]{}, 97), getDefault(renderType));
        // In this method the request id goes into the URL map, and setReqID is never called,
        // unlike in single exposure.
        reportMap.put(StringDecoder.decode(new byte[]{}, 229), getDefault(reqId));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 124), getDefault(x));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 93), getDefault(y));
        // The whole array is sent as one JSON text value. With two ads it holds two objects, each
        // with up to five keys.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 46),
                getDefault(jsonArray.toString()));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                202), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                70));
        // Only the position id is attached to the object; the request id already sits in the map.
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * rpk 上报
     */
    public static void reportLinkRpkResponse(ADItemData adItemData,
                                             String deeplink, String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Event type 5 is shared by the rpk, deeplink, app, app store, browser and web view
        // reports, so one switch controls all six; clicks use type 4.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        // The gate is read first. After it passes, a null ADItemData ends the call with no report.
        if (adItemData == null) {
            return;
        }

        // The package name is looked up through CommonParamUtils with the context from
        // VivoAdHelper on every call. It is not cached here.
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        // ad_style comes from the ADMarkInfo render type, not from getAdStyle. For example, a null
        // ADMarkInfo gives "", which getDefault then turns into the fallback.
        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{},
                215));
        reportMap.put(StringDecoder.decode(new byte[]{}, 222), getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder.decode(new byte[]{}, 70), getDefault(wxPkg)); //应用包名
        // getAdStyle() + "" turns the value into text. getDefault substitutes only if that text is
        // empty.
        reportMap.put(StringDecoder.decode(new byte[]{}, 248), getDefault(adItemData.getAdStyle() + "")); //广告样式
        reportMap.put(StringDecoder.decode(new byte[]{}, 185), getDefault(adItemData.getAdId()));
        // Here the deeplink value is the caller's string. The click, deeplink, app and app store
        // methods compute it from AdDataUtil instead.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 101), getDefault(deeplink));
        reportMap.put(StringDecoder.decode(new byte[]{}, 86),
                getDefault(ad_style));
        // The renderType argument is sent under its own key, separate from ad_style above, so both
        // render values reach the report.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 63), getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 96),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},
                248), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                223));
        // Both ids are read from ADItemData rather than passed as parameters, and are defaulted
        // when empty.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 点击上报
     */
    public static void
    reportLinkClickResponse(ADItemData adItemData, String clickType,
                            String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Event type 4 gates click reports, and no other method in this class uses it.
        if (!CommonHelper.isNeedRequest(rc, 4)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        String deeplink = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1)
                : String.valueOf(0);
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        // As in the other reports built from ADItemData, a missing ADMarkInfo gives an empty
        // ad_style and then the fallback.
        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 197), StringDecoder2.decode(
                new byte[]{}, 117));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 0),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 121), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder.decode(new byte[]{}, 245),
                getDefault(adItemData.getAdStyle() + "")); //广告样式
        reportMap.put(StringDecoder.decode(new byte[]{}, 47),
                getDefault(deeplink));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 71),
                getDefault(adItemData.getAdId()));
        // clickType is sent as the caller gives it, after empty or null becomes the fallback.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 159), getDefault(clickType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 164), getDefault(ad_style));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 142),
                getDefault(renderType));
        // The ad type goes through concatenation and then getDefault, the same pattern used for ad
        // style.
        reportMap.put(StringDecoder.decode(new byte[]{}, 115),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},
                230), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                126));
        // The request and position ids are set on ReportData just before the send.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));

        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * deeplink 上报
     */
    public static void reportLinkDeeplinkResponse(ADItemData adItemData, String clickType,
                                                String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Shares switch 5 with the other jump reports.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        // The same "1"/"0" result as the click report, computed with the ternary inside
        // String.valueOf.
        String deeplink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{},
                229));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 68),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder.decode(new byte[]{}, 230), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder2.decode(new byte[]{}, 103), getDefault(adItemData.getAdStyle() + "")); //广告样式
        reportMap.put(StringDecoder2.decode(new byte[]{}, 80), getDefault(deeplink));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 187),
                getDefault(adItemData.getAdId()));
        // clickType is carried through to this report as well, so a click can be matched to the
        // step that follows it.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 90), getDefault(clickType));
        reportMap.put(StringDecoder.decode(new byte[]{}, 107), getDefault(ad_style));
        reportMap.put(StringDecoder.decode(new byte[]{}, 156),
                getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 32),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                107), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                237));
        // The ids are taken from ADItemData after the null check, so neither getter is reached
        // with a null ad.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));

        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 应用上报
     */
    public static void reportLinkAppResponse(ADItemData adItemData,
                                             String clickType,
                                             String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Type-5 gate, then a null-ad check, in the same order as the other jump reports.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        // The deeplink flag is computed the same way as in the deeplink report.
        String deeplink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 179), StringDecoder2.decode(
                new byte[]{}, 110));
        reportMap.put(StringDecoder.decode(new byte[]{}, 180),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 207), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder2.decode(new byte[]{}, 145),
                getDefault(adItemData.getAdStyle() + "")); //广告样式
        // The deeplink flag always holds "0" or "1" here, never the fallback.
        reportMap.put(StringDecoder.decode(new byte[]{}, 107), getDefault(deeplink));
        reportMap.put(StringDecoder.decode(new byte[]{}, 228),
                getDefault(adItemData.getAdId()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 228), getDefault(clickType));
        reportMap.put(StringDecoder.decode(new byte[]{}, 10), getDefault(ad_style));
        reportMap.put(StringDecoder.decode(new byte[]{}, 8),
                getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 160),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                91), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                86));
        // Ids come from the ad object, not from parameters.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 跳转应用商店上报
     */
    public static void reportLinkAppStoreResponse(ADItemData adItemData,
                                                String clickType,
                                                String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Shares switch 5; with that switch off, no jump report of any kind is sent.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        // The deeplink flag is derived exactly as in the app and deeplink reports.
        String deeplink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        // The key comes from StringDecoder2 and the value from StringDecoder, the reverse of the
        // pairing in the app report.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(
                new byte[]{}, 157));
        reportMap.put(StringDecoder.decode(new byte[]{}, 70),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 136), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder.decode(new byte[]{}, 99),
                getDefault(adItemData.getAdStyle() + "")); //广告样式
        reportMap.put(StringDecoder2.decode(new byte[]{}, 33), getDefault(deeplink));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 40),
                getDefault(adItemData.getAdId()));
        // clickType and renderType keep the caller's text unless it is empty.
        reportMap.put(StringDecoder.decode(new byte[]{}, 61), getDefault(clickType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 59), getDefault(ad_style));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 227),
                getDefault(renderType));
        reportMap.put(StringDecoder.decode(new byte[]{}, 157),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                239), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                151));
        // Request and position ids are attached after the map is turned into a URL; they are not
        // part of it.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 跳转浏览器上报
     */
    public static void reportLinkBrowserResponse(ADItemData adItemData,
                                                 String clickType,
                                                 String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Switch 5 again; the browser report is enabled or disabled together with the other jump
        // reports.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        // This method and the web view report build no deeplink flag, so their maps have one entry
        // fewer than the click report.
        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(
                new byte[]{}, 175));
        reportMap.put(StringDecoder.decode(new byte[]{}, 137),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 197), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder2.decode(new byte[]{}, 180),
                getDefault(adItemData.getAdStyle() + "")); //广告样式
        // The ad id is defaulted when empty, like the token above it.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 95), getDefault(adItemData.getAdId()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 86), getDefault(clickType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 108), getDefault(ad_style));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 218),
                getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 60),
                getDefault(adItemData.getAdType() + ""));

        // The URL base here is the StringDecoder value at index 0.
        String reportUrl = ReportData.buildUrl(StringDecoder.decode(new byte[]{},
                0), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder2.decode(new byte[]{},
                138));
        // Both ids come from ADItemData, as in the other jump reports.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 跳转 webview 上报
     */
    public static void reportLinkWebViewResponse(ADItemData adItemData,
                                               String clickType,
                                               String renderType) {
        //日志开通
        String rc = FPSetting.getInstance().getReqCtl();
        // Type-5 gate and null-ad check, in the same order as the browser report.
        if (!CommonHelper.isNeedRequest(rc, 5)) {
            return;
        }

        if (adItemData == null) {
            return;
        }

        String wxPkg = CommonParamUtils.getInstance(VivoAdHelper.from().getContext())
                .getAppPackageName();

        String ad_style = adItemData.getADMarkInfo() == null ? "" : String.valueOf(
                adItemData.getADMarkInfo().getRenderType());

        Map<String, String> reportMap = new HashMap<>();
        // Both the key and the fixed tag of the first entry come from StringDecoder.
        reportMap.put(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(
                new byte[]{}, 106));
        reportMap.put(StringDecoder.decode(new byte[]{}, 77),
                getDefault(adItemData.getToken()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 246), getDefault(wxPkg)); //应用包名
        reportMap.put(StringDecoder.decode(new byte[]{}, 154),
                getDefault(adItemData.getAdStyle() + "")); //广告样式
        // As in the browser report, no deeplink flag is computed or sent.
        reportMap.put(StringDecoder2.decode(new byte[]{}, 129), getDefault(adItemData.getAdId()));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 239), getDefault(clickType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 48), getDefault(ad_style));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 221),
                getDefault(renderType));
        reportMap.put(StringDecoder2.decode(new byte[]{}, 3),
                getDefault(adItemData.getAdType() + ""));

        String reportUrl = ReportData.buildUrl(StringDecoder2.decode(new byte[]{},
                228), reportMap);
        ReportData reportData = new ReportData(reportUrl, StringDecoder.decode(new byte[]{},
                105));
        // The ids are set after the ReportData is created and before it is handed to
        // ReportManager.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

}
