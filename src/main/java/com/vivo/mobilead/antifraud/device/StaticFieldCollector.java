/*
 * Builds a map from the lowercased names of one class's static fields to their string values, read
 * through reflection. The class name, the wanted field names and the map keys all come from
 * decoded strings. The boolean flag picks which name list to match and whether one extra static
 * value is added first. Any exception ends collection and the map gathered so far is returned.
 */
package com.vivo.mobilead.antifraud.device;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 静态变量的收集
 */
public final class StaticFieldCollector {

    /**
     * Never returns null: on failure the caller gets an empty or partly filled map.
     */
    public static HashMap<String, String> collectStaticFields(boolean getStaticMethods) {
        HashMap<String, String> staticFields = new HashMap<>();
        try {
            String className = StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[]{}, 209));
            //获取类的变量信息
            Field[] fields = ReflectUtils.getFields(className);
            String staticFieldSource;

            if (getStaticMethods) {
                // This read has its own try block that catches Throwable, so a failure here skips
                // only this entry and the field loop still runs.
                try {
                    //反射获取该类的值
                    Object methodValue = ReflectUtils.getStaticValue(className, StringUtils.fromInvertedHex(StringDecoder2.decode(new byte[]{}, 208)));
                    if (methodValue != null) {
                        staticFields.put(StringUtils.fromInvertedHex(StringDecoder.decode(new byte[]{}, 83)), methodValue.toString());
                    }
                } catch (Throwable t) {
                    //忽略异常，继续收集变量
                }
                staticFieldSource = StringDecoder.decode(new byte[]{}, 244);
            } else {
                staticFieldSource = StringDecoder2.decode(new byte[]{}, 118);
            }

            //需要收集的变量名
            String staticField = StringUtils.fromInvertedHex(staticFieldSource);

            // Matching is substring containment, not equality, so a field whose lowercased name
            // occurs anywhere inside the decoded list is taken. Lowercasing also means two fields
            // that differ only in case share one key, and the later one wins.
            for (Field field : fields) {
                //允许访问非公有变量
                field.setAccessible(true);
                //变量名转小写
                String fieldName = field.getName().toLowerCase();
                if (staticField.contains(fieldName)) {
                    //如果包含在指定的静态变量信息中，向HashMap添加变量名和值
                    staticFields.put(fieldName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
            //忽略异常，返回已收集的结果
        }
        return staticFields;
    }

}
