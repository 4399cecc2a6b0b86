/*
 * Maps one server response to an OrderParams by reading a nested object and copying four int
 * fields and three string fields from it. The method always returns an OrderParams, never null.
 * When the nested object is absent, the returned instance keeps its default values.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.sdkplugin.entity.OrderParams;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 订单信息解析
 */

public class OrderInfoParser extends DataParser {

    @Override
    public DataResponse parseData(JSONObject response) {
        OrderParams orderParams = new OrderParams();
        JSONObject jsonOrderInfo = JsonParser.getJSONObject(response, StringDecoder2.decode(new byte[]{}, 110));
        if (jsonOrderInfo != null) {
            // Each value is read through the JsonParser helpers, keyed by the decoded field name,
            // and set on the matching OrderParams setter.
            orderParams.setCode(JsonParser.getInt(jsonOrderInfo, StringDecoder.decode(new byte[]{}, 223)));
            orderParams.setMessage(JsonParser.getString(jsonOrderInfo, StringDecoder2.decode(new byte[]{}, 146)));
            orderParams.setStatus(JsonParser.getInt(jsonOrderInfo, StringDecoder2.decode(new byte[]{}, 81)));
            orderParams.setOrderNumber(JsonParser.getString(jsonOrderInfo, StringDecoder.decode(new byte[]{}, 118)));
            orderParams.setTransNo(JsonParser.getString(jsonOrderInfo, StringDecoder.decode(new byte[]{}, 202)));
            orderParams.setAmount(JsonParser.getInt(jsonOrderInfo, StringDecoder.decode(new byte[]{}, 217)));
            orderParams.setType(JsonParser.getInt(jsonOrderInfo, StringDecoder2.decode(new byte[]{}, 32)));
        }
        return orderParams;
    }
}
