/*
 * Wraps a reflected method and its arguments so the call can be replayed later on a target object.
 * A failure is logged and passed to the proxy client's crash handler, except for one method name
 * that is excluded.
 */
package com.vivo.unionsdk.sdk.init;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class MethodCallTask {
    private Method method;
    private Object[] args;

    public MethodCallTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object object){
        try{
            // Reflection wraps exceptions thrown by the method in InvocationTargetException.
            // Catching Throwable also covers access and argument errors.
            method.invoke(object, args);
            LOG.d(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 14) + method.getName());
        }catch (Throwable e){
            LOG.d(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 205) + method.getName());
            // For the excluded method, only the log line is written and no crash is reported.
            if (!StringDecoder2.decode(new byte[]{}, 180).equals(method.getName()))
            SdkClientManager.getInstance().getProxyClient().onCrash(e);
        }
    }
}
