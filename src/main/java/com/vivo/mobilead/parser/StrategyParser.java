/*
 * Parses a strategy response. It logs the raw JSON, reads the status code and message, and on code
 * 1 passes the strategy object to StrategyManager's save. The StrategyModel that save returns is
 * the result. Any other code becomes a DataLoadError through Error's server-code and message
 * converters.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import app.base.impl.transport.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class StrategyParser extends BaseParser {

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject resp) throws DataLoadError, JSONException {
        StrategyModel response = null;
        // A null resp returns null here instead of throwing, unlike AdItemDataParser.
        if (resp != null) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 214) + resp);
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 28), resp);
            String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 143), resp);
            Logger.d(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 57) + code + StringDecoder2.decode(new byte[]{}, 203) + msg);
            switch (code) {
                case 1: //请求成功
                    JSONObject strategy = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 146), resp);
                    // A missing strategy object is only logged. save is still called with null, so
                    // StrategyManager decides what an absent strategy means.
                    if (strategy == null) {
                        Logger.d(StringDecoder.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 32));
                    } else {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 24));
                    }
                    response = StrategyManager.getInstance().save(strategy);
                    break;
                default:
                    throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                            com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));

            }
        }
        // Null when resp is null; on code 1 it is whatever save returned.
        return response;
    }
}
