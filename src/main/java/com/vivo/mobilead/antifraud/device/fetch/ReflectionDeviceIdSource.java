/*
 * Obtains a device ID by reflection: it loads a class named by a decoded string and creates it
 * with its no-argument constructor. It then invokes a decoded public method taking a Context and
 * returns that method's String. Any failure along the way yields an empty string.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.Context;

import java.lang.reflect.Method;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class ReflectionDeviceIdSource extends BaseStringFetcher
{

    private Context context;

    public ReflectionDeviceIdSource(Context context)
    {
        this.context = context;
    }

    @Override
    public final String getDeviceId()
    {
        try
        {

            String className = StringDecoder.decode(new byte[] {}, 142);
            Class<?> clz = Class.forName(className);
            // Requires an accessible no-argument constructor; otherwise an exception is thrown and
            // the catch below returns an empty string.
            Object instance = clz.newInstance();

            String methodName = StringDecoder2.decode(new byte[] {}, 122);
            Method method = clz.getMethod(methodName, Context.class);
            // A null return from the invoked method is passed through as null; a non-String result
            // throws ClassCastException, which is caught.
            return (String) method.invoke(instance, context);
        }
        catch (Exception e)
        {
        }
        return "";
    }
}
