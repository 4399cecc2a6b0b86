/*
 * Turns a config response into a flat string map. It reads a nested object and takes one of its
 * fields as text that itself holds JSON. It parses that text and copies every key and value into a
 * DataResponse.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder2;

public class ConfigDataParser extends DataParser {

    public ConfigDataParser(Context context) {
    }

    @Override
    public DataResponse parseData(JSONObject json) throws JSONException {
        // The field holds JSON encoded as a string, so it needs a second parse; a missing object
        // or field throws JSONException to the caller.
        String result = json.getJSONObject(StringDecoder2.decode(new byte[]{}, 34)).getString(StringDecoder2.decode(new byte[]{}, 50));
        JSONObject data = new JSONObject(result);
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = data.getString(key);
            map.put(key, value);
        }

        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }

}
