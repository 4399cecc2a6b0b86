/*
 * Collects the error codes and messages used for ads and converts raw codes and server codes into
 * them. The CodeConvert methods put a decoded prefix in front of a raw code and parse the result
 * back to an int, keeping the raw code if parsing fails. Server message text lives in the static
 * serverMsg table. Both vivoServerMsgConvert overloads fill that table on first use, then read it,
 * and fall back when a code has no text.
 */
package com.vivo.mobilead.unified.base.config;

import android.text.TextUtils;
import android.util.SparseArray;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class Error {

    /**
     * Prefix strings decoded once when the class loads; the conversion methods below decode their
     * own prefixes and do not read these constants.
     */
    public static final String VIVO_PRE = StringDecoder2.decode(new byte[]{}, 92);
    public static final String TT_PRE = StringDecoder.decode(new byte[]{}, 34);
    public static final String GDT_PRE = StringDecoder2.decode(new byte[]{}, 180);
    public static final String KS_PRE = StringDecoder.decode(new byte[]{}, 12);
    public static final String VIVO_SERVER_PRE = StringDecoder.decode(new byte[]{}, 73);
    public static final String VIVO_CLIENT_PRE = StringDecoder2.decode(new byte[]{}, 170);
    public static final String VIVO_CLIENT_AD_PRE = StringDecoder.decode(new byte[]{}, 210);
    public static final String VIVO_CLIENT_VIDEO_PRE = StringDecoder.decode(new byte[]{}, 194);

    /**
     * Codes that can come back from the server; all but CODE_20240401 get text in serverMsg.
     */
    public interface ServerErrorCode {
        int CODE_2 = 2;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_20001 = 20001;
        int CODE_20002 = 20002;
        int CODE_20003 = 20003;
        int CODE_20005 = 20005;
        int CODE_20006 = 20006;
        int CODE_20007= 20007;
        int CODE_20240401= 20240401;

    }
    /**
     * Client-side ad failure codes. The five-digit ones run from 40211 to 40219 and the six-digit
     * ones from 402110 to 402140, with APP_STATUS_ERROR filling 402112 out of order.
     */
    public interface ClientAdErrorCode {

        int INIT_ERROR = 40211;
        int CONFIG_ERROR = 40212;
        int REQUEST_TIMEOUT = 40213;
        int MATERIAL_DOWNLOAD_ERROR = 40214;
        int UNKNOWN_ERROR = 40215;
        int NET_ERROR = 40216;
        int FETCH_AD_FREQUENT = 40217;
        int NO_AD = 40218;
        int NO_MATERIAL = 40219;

        int MATERIAL_REQUEST_TIMEOUT= 402110; //物料请求超时
        int SDK_NOT_INIT= 402111; //sdk未初始化
        int GDT_AD_EXPIRE= 402113; //广点通广告过期
        int TT_NO_AD= 402114; //穿山甲后台无广告返回
        int GATHER_TIMEOUT= 402115; //采集数据超时
        int GDT_NO_AD= 402116; //广点后台无广告返回
        int TT_TIMEOUT= 402117; //穿山甲 广告请求超时
        int TT_NO_INIT= 402118; //穿山甲 sdk未初始化
        int TT_VIDEO_ERROR= 402119; //穿山甲视频错误
        int DATA_PARSE_ERROR = 402120; // 数据解析异常
        int DATA_PARSE_EXCEPTION= 402121; //数据解析错误
        int NO_LOGO = 402122; // logo图下载错误
        int NO_DATA= 402123; //数据异常
        int HOT_SPLASH_ERROR= 402124; //热启动错误
        int ICON_FREQUENCY= 402125; //广告展示次数到达上限
        int RENDER_ERROR= 402126; //渲染失败
        int CIPER_ERROR= 402127; //密钥异常
        int UNION_VIDEO_ERROR= 402128; //通用视频错误
        int VIVO_VIDEO_ERROR= 402129; //vivo 视频错误
        int KS_NO_AD= 402130; //快手 广告请求失败
        int INIT_FAILED = 402131;// 初始化失败
        int INIT_SUCCESS=402132; // 初始化成功
        int INIT_TIMEOUT= 402133; // 初始化超时
        int SHOW_AD_TIMEOUT= 402134; //广告展示超时
        int INTERACTIVE_LOAD_ERROR= 402135; //互动广告加载错误
        int BIDDING_PRICE_INVALID= 402136; // 竞价价格无效
        int VIVO_AD_UNABLE= 402137; // vivo 广告不可用
        int KS_VIDEO_ERROR= 402138; // 快手视频错误
        int WEBVIEW_SSL_ERROR= 402139; // WebView SSL 错误
        int REWARD_SHOW_ERROR= 402140; // 激励视频展示错误
        int APP_STATUS_ERROR = 402112; // app 状态错误

    }

    /**
     * Each message constant is declared null here, so code that reads one must cope with null; the
     * server texts come from serverMsg instead.
     */
    public interface ClientAdErrorMsg {
        String INIT_ERROR = null;
        String CONFIG_ERROR = null;
        String REQUEST_TIMEOUT = null;
        String MATERIAL_DOWNLOAD_ERROR = null;
        String UNKNOWN_ERROR = null;
        String NET_ERROR = null;
        String FETCH_AD_FREQUENT = null;
        String NO_AD = null;
        String NO_MATERIAL = null;

        String MATERIAL_REQUEST_TIMEOUT = null;
        String BIDDING_PRICE_INVALID= null;
        String SDK_NOT_INIT = null;
        String GDT_AD_EXPIRE = null;
        String TT_NO_AD = null;
        String GDT_NO_AD = null;
        String GATHER_TIMEOUT= null;
        String TT_TIMEOUT= null;
        String TT_NO_INIT = null;
        String TT_VIDEO_ERROR = null;
        String DATA_PASE_ERROR = null;
        String DATA_PARSE_EXCEPTION = null;
        String NO_LOGO = null;
        String NO_DATA = null;
        String HOT_SPLASH_ERROR = null;
        String ICON_FREQUENCY = null;
        String RENDER_ERROR = null;
        String CIPER_ERROR = null;
        String UNION_VIDEO_ERROR= null;
        String VIVO_VIDEO_ERROR= null;
        String KS_NO_AD = null;
        String INIT_FAILED= null;
        String INIT_SUCCESS= null;
        String INIT_TIMEOUT= null;
        String SHOW_AD_TIMEOUT= null;
        String INTERACTIVE_LOAD_ERROR = null;
        String VIVO_AD_UNABLE= null;
        String KS_VIDEO_ERROR= null;
        String WEBVIEW_SSL_ERROR= null;
        String REWARD_SHOW_ERROR= null;
        String APP_STATUS_ERROR = null;
    }



    public interface ServerErrorMsg {
        String CODE_2 = null;
        String CODE_4 = null;
        String CODE_5 = null;
        String CODE_20001 = null;
        String CODE_20002 = null;
        String CODE_20003 = null;
        String CODE_20005 = null;
        String CODE_20006 = null;
        String CODE_20007= null;

    }

    /**
     * Video playback failure code, in the 4022x range next to the ad codes in 4021x.
     */
    public interface ClientVideoErrorCode {

        int PLAY_ERROR = 40221;
    }

    public interface ClientVideoErrorMsg {
        String PLAY_ERROR = null;
    }


    /**
     * Keyed by server code; an empty table means initServerMsg has not run yet.
     */
    private static SparseArray<String> serverMsg = new SparseArray<>();

    /**
     * Puts text for nine server codes; because SparseArray.put overwrites, running it again only
     * refreshes the same entries.
     */
    private static void initServerMsg() {
        serverMsg.put(ServerErrorCode.CODE_2, StringDecoder.decode(new byte[]{}, 99));
        serverMsg.put(ServerErrorCode.CODE_4, StringDecoder2.decode(new byte[]{}, 202));
        serverMsg.put(ServerErrorCode.CODE_5, StringDecoder.decode(new byte[]{}, 64));
        serverMsg.put(ServerErrorCode.CODE_20001, StringDecoder.decode(new byte[]{}, 4));
        serverMsg.put(ServerErrorCode.CODE_20002, StringDecoder.decode(new byte[]{}, 238));
        serverMsg.put(ServerErrorCode.CODE_20003, StringDecoder.decode(new byte[]{}, 145));
        serverMsg.put(ServerErrorCode.CODE_20005, StringDecoder.decode(new byte[]{}, 174));
        serverMsg.put(ServerErrorCode.CODE_20006, StringDecoder.decode(new byte[]{}, 67));
        serverMsg.put(ServerErrorCode.CODE_20007, StringDecoder.decode(new byte[]{}, 122));

    }


    /**
     * Builds a new code by writing the decoded prefix before the decimal digits of code and
     * parsing that text. If parseInt throws, the input code is returned as is. For example,
     * 2147483647 already has ten digits, so any added digit takes the number past the int range,
     * and the NumberFormatException is caught. A negative code also fails when prefix characters
     * come before its minus sign.
     */
    public static int ttCodeConvert(int code) {
        try {
            code = Integer.parseInt(StringDecoder.decode(new byte[]{}, 35) + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same prefix-and-parse scheme as ttCodeConvert with its own prefix; on failure the code is
     * returned unchanged.
     */
    public static int gdtCodeConvert(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 141) + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same scheme with a separate prefix; the catch swallows the error and keeps the original
     * code.
     */
    public static int kwaiCodeConvert(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 185) + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same prefix-and-parse scheme with another decoded prefix; a result too long for int leaves
     * code unchanged.
     */
    public static int vivoServerCodeConvert(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 221) + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Same scheme again with its own prefix and the same fallback to the input code.
     */
    public static int vivoVideoCodeConvert(int code) {
        try {
            code = Integer.parseInt(StringDecoder2.decode(new byte[]{}, 209) + code);
        } catch (Exception e) {

        }
        return code;
    }

    /**
     * Fills serverMsg on the first call, then returns the stored text for code. A code with no
     * entry, such as CODE_20240401, or with empty text gets a fixed decoded default.
     */
    public static String vivoServerMsgConvert(int code) {
        if (serverMsg.size() == 0){
            initServerMsg();
        }
        String msg = serverMsg.get(code);

        if (TextUtils.isEmpty(msg)) {
            return StringDecoder2.decode(new byte[]{}, 189);
        }
        return msg;
    }

    /**
     * Same lookup, but the caller picks the fallback; it is returned for missing or empty text and
     * may itself be null.
     */
    public static String vivoServerMsgConvert(int code, String defMsg) {
        if (serverMsg.size() == 0){
            initServerMsg();
        }

        String msg = serverMsg.get(code);

        if (TextUtils.isEmpty(msg)) {
            return defMsg;
        }
        return msg;
    }

}
