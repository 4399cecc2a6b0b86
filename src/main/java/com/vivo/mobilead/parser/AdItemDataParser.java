/*
 * Turns a server ad response into a list of ADItemData or throws DataLoadError. parseData reads a
 * status code and a message and logs both. Code 1 builds one ADItemData per element of the ads
 * array. Every other code is mapped to an error through Error's server-code and message
 * converters.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import app.base.impl.transport.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdItemDataParser extends BaseParser {
    private static final String TAG = null;

    private int mAdType;
    private int mRenderStyle;

    public AdItemDataParser() {
    }

    /**
     * adType and renderStyle only decide whether code 20240401 clears the exit-float has-ad flag.
     * The no-argument constructor leaves both at 0, so for that parser the flag is never touched.
     */
    public AdItemDataParser(int adType, int renderStyle) {
        super();
        this.mAdType = adType;
        this.mRenderStyle = renderStyle;
    }


    @Override
    public Object parseData(JSONObject resp) throws DataLoadError, JSONException {
        List<ADItemData> adItemDatas = null;
        if (resp != null) {

            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 72), resp);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 130), resp);

            Logger.d(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 154) + code + StringDecoder2.decode(new byte[]{}, 229) + msg);

            switch (code) {
                case 1: //请求成功
                    JSONArray ads = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 58), resp);
                    adItemDatas = new ArrayList<>();
                    if (ads != null) {
                        for (int i = 0; i < ads.length(); i++) {
                            ADItemData adItemData = new ADItemData(ads.getJSONObject(i));
                            adItemDatas.add(adItemData);
                        }
                        // An empty array still returns an empty list. A missing array breaks out
                        // of the switch and ends in the parse error at the bottom.
                        return adItemDatas;
                    }
                    break;
                case 20240401://标记退屏浮层广告已经不存在
                    // Only adType 5 with renderStyle 43 clears the manager's has-ad flag. This
                    // case has no break, so it falls through to default and still throws the
                    // converted server error.
                    if (mAdType == 5 && mRenderStyle == 43) {
                        UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                    }
                default:
                    throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                            com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }

        // Reached when resp is null, or when code is 1 but the ads array is absent.
        throw new DataLoadError(ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 222));

    }
}
