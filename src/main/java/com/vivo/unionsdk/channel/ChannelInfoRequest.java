/*
 * Checks a channel with the server and turns the outcome into the small integer status used by
 * ChannelInfoLoader. requestChannelInfo builds a two-entry parameter map from the channel and
 * package name and passes it to DataLoader.loadData. It also passes a parser that turns the JSON
 * reply into a ChannelInfoResponse, and a listener that maps success or failure onto
 * ResultCallback.onResult.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ChannelInfoRequest {

    public static void requestChannelInfo(String packageName, String channel, final ChannelInfoLoader.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 29), channel);
        params.put(StringDecoder.decode(new byte[]{}, 70), packageName);

        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                // A null error or code 0 gives -1 and any other code gives -2; both pass a null
                // channel value.
                if (error == null || error.getCode() == 0) {
                    callback.onResult(-1, null);
                    return;
                }
                callback.onResult(-2, null);
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast holds because the parser below always returns a ChannelInfoResponse.
                ChannelInfoResponse ps = (ChannelInfoResponse) response;
                if (ps.isSuccess()) {
                    // On success, matched gives status 1 and unmatched gives 0, both with the
                    // reply's channel info.
                    int rejectInstallLower = ps.isMatched() ? 1 : 0;
                    callback.onResult(rejectInstallLower, ps.getChannelInfo());
                } else {
                    // A reply that is not a success still carries its channel info, with status
                    // -2.
                    callback.onResult(-2, ps.getChannelInfo());
                }
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                ChannelInfoResponse resp = new ChannelInfoResponse();
                // Only three fields are read: an int code, a channel string and a matched flag;
                // JsonParser handles missing keys.
                resp.setCode(JsonParser.getInt(jsonObject, StringDecoder2.decode(new byte[]{}, 187)));
                resp.setChannelInfo(JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 237)));
                resp.setMatched(JsonParser.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 3)));
                return resp;
            }
        };

        DataLoader.loadData(StringDecoder.decode(new byte[]{}, 199), params, listener, parser);
    }
}
