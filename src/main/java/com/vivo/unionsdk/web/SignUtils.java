/*
 * Turns a parameter map into a signature: only the values are taken, URL-decoded, sorted, joined
 * with a separator before each, stripped of four-byte character sequences, hashed to a long by
 * Wave.waveStringNet, and the prefixed number is URL-encoded. buildSignedQuery drives
 * collectParamValues, joinSortedParams, signAndEncode and stripSupplementaryChars in that order,
 * and most failures end in an empty string rather than an exception.
 */
package com.vivo.unionsdk.web;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SignUtils{

    /**
     * 计算参数签名
     * @return URL 编码后的签名串，失败时返回空串
     */
    public static String buildSignedQuery(Context context, HashMap<String, String> paramsMap){
        // A fresh Throwable gives the log the caller's stack; a null map signs as an empty string.
        if(paramsMap == null){
            Throwable throwable = new Throwable();
            LOG.e(StringDecoder2.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 184), throwable);
            return "";
        }

        // 参数值先做 URL 解码
        ArrayList<String> list = collectParamValues(paramsMap, true);
        return joinSortedParams(context, list);
    }

    /**
     * Keys are dropped, a null value becomes an empty string, and duplicate values are all kept.
     */
    private static ArrayList<String> collectParamValues(HashMap<String, String> paramsMap, boolean decode){
        ArrayList<String> list = new ArrayList<String>();
        if(paramsMap == null || paramsMap.isEmpty()){
            return list;
        }
        for(Map.Entry<String, String> entry: paramsMap.entrySet()){
            String value = entry.getValue();
            if(value == null){
                value = "";
            }
            if(decode){
                try {
                    // An unsupported charset keeps the raw value; a malformed percent escape
                    // throws IllegalArgumentException, which nothing on this path catches.
                    value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 222));
                } catch(UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
            list.add(value);
        }
        return list;
    }

    private static String joinSortedParams(Context context, ArrayList<String> list){
        if(list == null || list.size() <= 0){
            return "";
        }
        // Natural String order makes the result independent of HashMap iteration order, so values
        // {"b","a"} always join as "a" then "b".
        Collections.sort(list);
        String[] array = new String[list.size()];
        for(int i = 0; i < list.size(); i++){
            array[i] = list.get(i);
        }
        return signAndEncode(context, array);
    }

    private static String signAndEncode(Context context, Object... params){
        if(context == null || params == null){
            LOG.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 10));
            return "";
        }

        try{
            StringBuffer sb = new StringBuffer();
            if(params != null){
                for(Object obj : params){
                    if(obj == null){
                        obj = "";
                    }
                    // The separator goes before every value, so n values yield n separators.
                    sb.append(StringDecoder2.decode(new byte[]{}, 110));
                    sb.append(obj.toString());
                }
            }

            String data = stripSupplementaryChars(sb.toString());
            long code = Wave.waveStringNet(data);
            // Any Throwable from hashing or encoding yields an empty string.
            return URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 194) + code, StringDecoder2.decode(new byte[]{}, 69));

        } catch(Throwable e){
            e.printStackTrace();
            return "";
        }
    }

    // 去掉 UTF-8 中的四字节字符（如 emoji）
    private static String stripSupplementaryChars(String data){
        try{
            List<Byte> byteList = new ArrayList<Byte>();
            byte[] bytes = data.getBytes(StringDecoder.decode(new byte[]{}, 158));
            for(int i = 0, size = bytes.length; i < size; i++ ){
                byte b = bytes[i];
                // A byte matching 11110xxx (b & 0xF8 == 0xF0) starts a four-byte sequence; it and
                // the next three bytes are skipped only when four bytes remain, otherwise the byte
                // is kept.
                if((b & 248) == 240 && size - i >= 4){
                    i += 3;
                }else{
                    byteList.add(b);
                }
            }

            int i2 = 0, nSize = byteList.size();
            bytes = new byte[nSize];
            for(byte b2 : byteList){
                bytes[i2++] = b2;
            }
            return new String(bytes, StringDecoder2.decode(new byte[]{}, 117));
        } catch(Exception e){
            String errMsg = e.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 123), errMsg, e);
        }

        // Reached when encoding fails, so the caller then hashes an empty string.
        return "";
    }

}
