/*
 * Builds and sends reports for ad events: material expiry, ad close, ad request, request failure
 * and request success. Each public method fills a map of string parameters from the ad data and
 * its arguments. The failure and success paths also build a ReportParam whose JSON is stored as
 * the result details. Every path ends in reportEvent, which turns the map into a URL, inserts the
 * record through DBManager and then passes it to ReportManager for sending. reportAdRequest does
 * this work on a WorkerThread, while the others run on the caller's thread.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 上报帮助类
 */
public class ReportHelper {

    private static final String TAG = null;

    /**
     * 资源过期
     */
    public static void materialExpired(ADItemData adItemData, String requestId, String positionId) {
        // A null item means there is nothing to report, so the call returns without recording
        // anything.
        if (adItemData == null) {
            return;
        }
        String adId = adItemData.getAdId();

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 69));
        params.put(StringDecoder2.decode(new byte[]{}, 76), requestId);
        params.put(StringDecoder2.decode(new byte[]{}, 84), adId);
        params.put(StringDecoder2.decode(new byte[]{}, 129), adItemData.getToken());

        // Video ads are identified by their video id; other ads report the material uuid under a
        // different key.
        if (adItemData.getVideo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 66), adItemData.getVideo().getVideoId());
        } else {
            String uuid = adItemData.getAdMaterial().getUuid();
            params.put(StringDecoder.decode(new byte[]{}, 142), uuid);
        }

        // The record's request and position ids come from the item itself; the positionId argument
        // is passed on as the source-append value.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), positionId, null, params);
    }

    /**
     * 广告关闭上报
     */
    public static void reportAdClosed(ADItemData adItemData, String adid, String adSourceType, int shownTimeInt, int apiVersion, int ecommerceAppear) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 164));
        params.put(StringDecoder2.decode(new byte[]{}, 132), adSourceType);
        params.put(StringDecoder.decode(new byte[]{}, 163), adItemData.getAdId());
        params.put(StringDecoder2.decode(new byte[]{}, 115), adItemData.getToken());

        // The render type from the ad mark info is sent as its decimal string.
        params.put(StringDecoder2.decode(new byte[]{}, 94), String.valueOf(adItemData.getADMarkInfo().getRenderType()));

        // For video ads, a shownTimeInt of 1 adds apiVersion plus one fixed value, and any other
        // value adds a different fixed pair. Both cases then record shownTimeInt and the video id.
        // Non-video ads send the material uuid instead.
        if (adItemData.getVideo() != null) {
            if (shownTimeInt == 1) {
                params.put(StringDecoder.decode(new byte[]{}, 146), String.valueOf(apiVersion));
                params.put(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 174));
            } else {
                params.put(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 109));
            }
            params.put(StringDecoder.decode(new byte[]{}, 218), String.valueOf(shownTimeInt));
            params.put(StringDecoder.decode(new byte[]{}, 252), adItemData.getVideo().getVideoId());
        } else {
            params.put(StringDecoder2.decode(new byte[]{}, 171), adItemData.getAdMaterial().getUuid());
        }

        params.put(StringDecoder.decode(new byte[]{}, 169), String.valueOf(adItemData.getDspId()));
        params.put(StringDecoder2.decode(new byte[]{}, 45), String.valueOf(ecommerceAppear));

        // The adid argument becomes the source-append value, while the request and position ids
        // come from the item.
        reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), adid, null, params);
    }

    /**
     * 广告请求上报
     */
    public static void reportAdRequest(final String adReportType, final String requestID, final String positionId, final String sourceAppend, final int orientation, final int reqType, final int interfaceVersion, final int adSdk, final int materialType) {
        // Building the map and reporting run off the calling thread, so the caller returns before
        // the record is stored; the parameters are final so the Runnable can capture them.
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 207));
                // Concatenating with "" yields the decimal text of the int, the same result as
                // String.valueOf.
                params.put(StringDecoder.decode(new byte[]{}, 47), "" + interfaceVersion);

                params.put(StringDecoder2.decode(new byte[]{}, 152), adReportType);
                params.put(StringDecoder2.decode(new byte[]{}, 165), String.valueOf(reqType));
                params.put(StringDecoder2.decode(new byte[]{}, 219), String.valueOf(adSdk));
                // The privacy helper's default config is read when the task runs, not when
                // reportAdRequest was called.
                params.put(StringDecoder2.decode(new byte[]{}, 14), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
                params.put(StringDecoder.decode(new byte[]{}, 108), String.valueOf(materialType));
                // A value of -1 means no orientation is sent; any other value is sent with a fixed
                // suffix appended.
                if (orientation != -1) {
                    params.put(StringDecoder.decode(new byte[]{}, 187), orientation + StringDecoder.decode(new byte[]{}, 98));
                }
                reportEvent(requestID, positionId, sourceAppend, null, params);
            }
        });
    }

    /**
     * 广告请求失败上报
     */
    public static void reportAdRequestFailed(AdError error, String positionId, String sourceAppend, String reqid, int type, int adAppStyle, int reportVersion, int adReportType, int templateId) {
        // This method runs synchronously on the caller's thread, unlike reportAdRequest.
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 31));
        params.put(StringDecoder2.decode(new byte[]{}, 95), reqid);
        params.put(StringDecoder2.decode(new byte[]{}, 79), "" + reportVersion);
        params.put(StringDecoder.decode(new byte[]{}, 205), "2");
        params.put(StringDecoder.decode(new byte[]{}, 21), error.getADID());
        params.put(StringDecoder.decode(new byte[]{}, 148), error.getMaterialsIDs());
        params.put(StringDecoder.decode(new byte[]{}, 92), String.valueOf(adAppStyle));

        params.put(StringDecoder2.decode(new byte[]{}, 100), "" + error.getErrorCode());

        params.put(StringDecoder2.decode(new byte[]{}, 25), String.valueOf(adReportType));
        params.put(StringDecoder2.decode(new byte[]{}, 20), String.valueOf(templateId));

        // The type argument is reported only when reqid equals one particular fixed value.
        if (StringDecoder.decode(new byte[]{}, 41).equals(reqid)) {
            params.put(StringDecoder.decode(new byte[]{}, 240), String.valueOf(type));
        }

        // The code "-99" and the error's message form the JSON result details. The error's own
        // request id, not reqid, becomes the record's request id.
        ReportParam requestParam = new ReportParam();
        requestParam.setSource(StringDecoder.decode(new byte[]{}, 213));
        requestParam.setCode("-99");
        requestParam.setStatus(StringDecoder2.decode(new byte[]{}, 225));
        requestParam.setReason(error.getErrorMsg());
        reportEvent(error.getRequestId(), positionId, sourceAppend, requestParam.toJsonObject(), params);
    }

    /**
     * 广告请求成功上报
     */
    public static void reportAdRequestSuccess(ADItemData adBean, String reqid, String sourceAppend, int type, int adAppStyle, int reportVersion, int adReportType, int templateId) {
        // A null bean is dropped without reporting anything.
        if (adBean == null) {
            return;
        }

        String uuid;
        int dspId;
        String requestId;
        String adId;
        String token;

        if (adBean != null) {
            adId = adBean.getAdId();
            // The uuid is chosen in this order: the video id if a video exists, otherwise the
            // material uuid, otherwise the ad id. For example, a bean with both a material and a
            // video reports the video id.
            AdMaterial adMaterial = adBean.getAdMaterial();
            Video video = adBean.getVideo();
            if (adMaterial != null) {
                uuid = adMaterial.getUuid();
            } else {
                uuid = adId;
            }

            if (video != null) {
                uuid = video.getVideoId();
            }

            dspId = adBean.getDspId();
            requestId = adBean.getRequestID();
            token = adBean.getToken();
        } else {
            uuid = "";
            adId = "";
            dspId = 0;
            requestId = "";
            token = "";
        }
        // Logs the ad id at debug level before the report is built.
        Logger.d(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 117) + adId);

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 185));
        params.put(StringDecoder2.decode(new byte[]{}, 253), "" + reportVersion);
        params.put(StringDecoder2.decode(new byte[]{}, 61), reqid);
        params.put(StringDecoder.decode(new byte[]{}, 102), String.valueOf(1));
        params.put(StringDecoder2.decode(new byte[]{}, 56), adId);
        params.put(StringDecoder.decode(new byte[]{}, 246), uuid);
        params.put(StringDecoder2.decode(new byte[]{}, 160), token);
        params.put(StringDecoder.decode(new byte[]{}, 42), String.valueOf(adAppStyle));
        params.put(StringDecoder2.decode(new byte[]{}, 79), String.valueOf(adReportType));
        params.put(StringDecoder.decode(new byte[]{}, 132), String.valueOf(templateId));
        // The type argument is added only when reqid matches one of two fixed values.
        if (StringDecoder.decode(new byte[]{}, 242).equals(reqid) || StringDecoder2.decode(new byte[]{}, 42).equals(reqid)) {
            params.put(StringDecoder2.decode(new byte[]{}, 11), String.valueOf(type));
        }

        params.put(StringDecoder2.decode(new byte[]{}, 96), String.valueOf(dspId));

        if (adBean != null) {
            // The e-commerce helper adds its own entries to the same map before the report is
            // sent.
            ADECommerceMarkUtils.putReportECommercel(adBean, params);
        }

        // The success details are code "-99", status "1" and an empty reason.
        ReportParam param = new ReportParam();
        param.setSource(StringDecoder2.decode(new byte[]{}, 190));
        param.setCode("-99");
        param.setStatus(String.valueOf(1));
        param.setReason("");
        // The position comes from the bean, and the record's request id is the bean's. reqid
        // travels only as a map parameter.
        reportEvent(requestId, adBean.getPositionId(), sourceAppend, param.toJsonObject(), params);
    }

    /**
     * Shared sink for every report. It builds the URL from a fixed base plus the map entries,
     * stores the record and then sends it. The json argument is optional; only the failure and
     * success reports pass one.
     */
    private static void reportEvent(String requestId,String positionId, String source, JSONObject json, Map<String, String> p) {
        String url = ReportData.buildUrl(StringDecoder2.decode(new byte[]{}, 51), p);
        ReportData data = new ReportData(url, StringDecoder2.decode(new byte[]{}, 111));
        data.setReqID(requestId);
        data.setSourceAppend(source);
        data.setPosID(positionId);
        // A null json leaves the result details unset on the record.
        if (json != null) {
            data.setResultDetails(json.toString());
        }
        // The database insert happens before the send call, so the record is stored first and then
        // handed to the manager.
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }
}
