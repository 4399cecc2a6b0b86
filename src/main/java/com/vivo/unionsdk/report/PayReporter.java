/*
 * Sends analytics events and payment reports for the host app. Event helpers put an event id and
 * numbered arguments into a string map. reportWithCommonParams adds the package name, the app type
 * and, when the plugin registry knows the package, its identifier and extra; the reportWith
 * variants all end in ReportParams.sendReport. reportPayInfo instead posts device ids, product
 * name, payment info and channel to the payment URL through DataLoader, and its listener turns the
 * parsed reply into a pay result event via reportPayResult.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayReporter {

    public static void reportPayResult(Context context, boolean success,  String msg) {
        sendPayResult(context, success, msg);
    }

    private static void sendPayResult(Context context, boolean success, String msg) {
        // The event id is the same for success and failure; only the second argument changes with
        // the outcome.
        String tag = StringDecoder.decode(new byte[]{}, 160);
        // No exception from gathering the values or sending the event reaches the caller of
        // reportPayResult.
        try {
                // These become numbered arguments 1 to 4: app version name, the success or failure
                // marker, the message, and the connection type.
                reportEvent(context, tag, Helpers.getAppVersionName(context, context.getPackageName()),
                        success ? StringDecoder.decode(new byte[]{}, 113) : StringDecoder2.decode(new byte[]{}, 168), msg,
                        NetworkUnit.getConnectionType(context));
        } catch (Exception e) {

        }
    }

    public static void reportNoop(Context context, String msg) {
    }

    /**
     * Calls ReportParams.getInstance only for its side effect with this context; the returned
     * instance is discarded.
     */
    public static void init(Context context) {
        ReportParams.getInstance(context);
    }

    // Arguments are stored under a numbered key, starting at 1.
    public static void reportEvent(Context context, String eventId, String... args) {
        // An empty event id or a null context drops the event without reporting anything.
        if (TextUtils.isEmpty(eventId)||context == null) {
            return;
        }
        HashMap<String, String> params = new HashMap();
        params.put(StringDecoder.decode(new byte[]{}, 159), eventId);
        // Example: args ("a", "b") give the key prefix plus 1 mapped to "a" and the prefix plus 2
        // mapped to "b"; with no args only the event id entry is sent.
        for (int i = 1; i <= args.length; i++) {
            params.put(StringDecoder2.decode(new byte[]{}, 173) + i, args[i-1]);
        }
       reportWithCommonParams(params, context);
    }

    /**
     * The flag passed on is always true here.
     */
    public static void reportWithCommonParams(HashMap<String, String> params, Context context) {
        String mPkgName = context.getPackageName();
        PluginDetail detail = PluginRegistry.getInstance().getInfoByPackage(mPkgName);
        String mMasterAppLoginMethodType = null;
        String mMasterAppLoginGameId = null;
        // Without a registry entry for this package, the login method and extra go to sendReport
        // as null.
        if (detail != null) {
            mMasterAppLoginMethodType = detail.getIdentifier();
            mMasterAppLoginGameId = detail.getExtra();
        }
        reportWithExtraAndFlag(params, context, UnionSdkManager.getAppTypeFor(context, mPkgName), mPkgName, mMasterAppLoginMethodType, mMasterAppLoginGameId, true);
    }

    public static void reportWithParams(HashMap<String, String> params, Context context, int appid, String pkg, String loginMethod) {
        reportWithFlag(params, context, appid, pkg, loginMethod, true);
    }

    public static void reportWithExtra(HashMap<String, String> params, Context context, int appid, String pkg, String loginMethod, String extra) {
        reportWithExtraAndFlag(params, context, appid, pkg, loginMethod, extra, true);
    }

    /**
     * Passes null for extra; otherwise the same as reportWithExtraAndFlag.
     */
    public static void reportWithFlag(HashMap<String, String> params, Context context, int appid, String pkg, String loginMethod, boolean flag) {
        ReportParams.sendReport(params, context, appid, pkg, loginMethod, null, flag);
    }

    public static void reportWithExtraAndFlag(HashMap<String, String> params, Context context, int appid, String pkg, String loginMethod, String extra, boolean flag) {
        ReportParams.sendReport(params, context, appid, pkg, loginMethod, extra, flag);
    }


    /**
     * The outcome is not returned; it is reported from the listener through reportPayResult.
     */
    public static void reportPayInfo(final Context context, VivoPayInfo info) {
        HashMap<String, String> params = new HashMap<> ();
        ReportParams.addDeviceIds(params, context);
        String model = Device.getProductName();
        params.put(StringDecoder.decode(new byte[]{}, 236), model);
        params.put(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 96));
        String appId = info.getAppId();
        params.put(StringDecoder2.decode(new byte[]{}, 59), appId);

        // Transaction and order numbers are added only when non-empty, so a missing one leaves no
        // key rather than an empty value.
        if (!TextUtils.isEmpty(info.getTransNo())) {
            String transNo = info.getTransNo();
            params.put(StringDecoder.decode(new byte[]{}, 28), transNo);
        }
        if (!TextUtils.isEmpty(info.getCpOrderNo())) {
            String cporderNo = info.getCpOrderNo();
            params.put(StringDecoder2.decode(new byte[]{}, 7), cporderNo);
        }

        String channelId = ChannelInfoLoader.getInstance().getChannel();
        params.put(StringDecoder.decode(new byte[]{}, 79), channelId);
        params.put(StringDecoder.decode(new byte[]{}, 5),  StringDecoder.decode(new byte[]{}, 247));
        // Success here means the request completed; the listener still checks the parsed code.
        DataLoader.load(SdkConstants.PAY_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // Load errors report failure with the error's message.
                reportPayResult(context, false, error.getMessage());

            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Success needs both a parsed response and code 200. A null response, which
                // parseData returns for null JSON, reports failure with an empty message.
                if (response != null && response.getCode() == 200) {
                    // On success the channel id, read again here, is sent as the message.
                    reportPayResult(context, true, ChannelInfoLoader.getInstance().getChannel());
                } else {
                    reportPayResult(context, false, response == null ? "" : (String) response.getMessage());
                }
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) throws JSONException {

                if (jsonObject != null) {
                    DataResponse response = new DataResponse();
                    if(jsonObject.has(StringDecoder.decode(new byte[]{}, 248))) {
                        response.setMessage(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 61)));
                    }
                    // Fields absent from the JSON leave the DataResponse values it was created
                    // with.
                    if(jsonObject.has(StringDecoder.decode(new byte[]{}, 37))) {
                        response.setCode(jsonObject.getInt(StringDecoder.decode(new byte[]{}, 198)));
                    }
                    return response;
                }
                return null;
            }
        });

    }
}
