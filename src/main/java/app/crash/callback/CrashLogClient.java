/*
 * Implements the crash SDK's client callbacks. Most hooks only write their arguments to Logger.
 * onBeforeUploadLog hands the log file back unchanged, and onLogGenerated forwards the upload id
 * to UmengAnalytics.reportError. onGetCallbackInfo reads three static fields of a class loaded by
 * name through reflection, then picks one of three answers by key: a JSON document built from the
 * stored log list, the string returned by a private static method of that class, or a custom
 * callback's text cut to 256 bytes.
 */
package app.crash.callback;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.UmengAnalytics;
import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CrashLogClient implements ICrashClient {

    @Override
    public void onAddCrashStats(String processName, int key, int count) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 138) + processName + StringDecoder.decode(new byte[]{}, 127) + key + StringDecoder.decode(new byte[]{}, 174) + count);
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // Returning the same File means the SDK uploads the original log with no rewriting.
        return logFile;
    }

    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1) {

    }

    @Override
    public void onCrashRestarting(boolean b) {
        Logger.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 147) + b);

    }

    /**
     * Every failure ends in null: the inner catch covers JSON building, and the outer catch covers
     * reflection and callback errors. A key that matches none of the three constants also falls
     * through to null.
     */
    @Override
    public String onGetCallbackInfo(String key, boolean b) {
        ArrayList logs = null;
        try {
            // 通过反射读取工具类的内部字段
            Class<?> crashUtilsClass = Class.forName(StringDecoder.decode(new byte[]{}, 193));

            Field fieldLogs = crashUtilsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 103));
            fieldLogs.setAccessible(true);
            // Field.get(null) only works for static fields, so each of these three fields must be
            // static; otherwise the call throws and the outer catch returns null.
            logs = (ArrayList) fieldLogs.get(null);

            Field fieldCustomCallback = crashUtilsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 173));
            fieldCustomCallback.setAccessible(true);
            UMCrashCallback customCallback = (UMCrashCallback) fieldCustomCallback.get(null);

            Field fieldSavedContext = crashUtilsClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 157));
            fieldSavedContext.setAccessible(true);
            Context context = (Context) fieldSavedContext.get(null);

            Logger.log(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 96) + logs.size() + StringDecoder.decode(new byte[]{}, 20) + customCallback + StringDecoder.decode(new byte[]{}, 188) + context);

            // The constant is the receiver of equals, so a null key does not throw; it simply
            // matches no branch.
            if (StringDecoder2.decode(new byte[]{}, 123).equals(key)){
                // An empty list also skips this block and the method returns null.
                if (logs != null && logs.size() > 0){
                    String info;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 0), 0);
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 136));
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < logs.size(); i++){
                            // Entries must be Strings. Any other type throws ClassCastException
                            // here, which the inner catch turns into null. Null entries are
                            // dropped, so the list ["a", null, "b"] yields a two-element array.
                            String strLog = (String)logs.get(i);
                            if (strLog == null) {
                                continue;
                            }
                            JSONObject json = new JSONObject();
                            json.put(StringDecoder2.decode(new byte[]{}, 10), strLog);
                            jsonArray.put(json);
                        }
                        jsonObject.put(StringDecoder.decode(new byte[]{}, 101), jsonArray);
                        info = jsonObject.toString();
                    } catch (Throwable e) {
                        return null;
                    }
                    // Output to the Android log is wrapped separately so that a failure there
                    // still returns the built JSON.
                    try {
                        Log.i(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 32) + info);
                        return info;
                    }catch (Throwable e){
                        return info;
                    }
                }
            }
            else if (StringDecoder2.decode(new byte[]{}, 204).equals(key)) {
                // The method is looked up by name with a single Context parameter. It is invoked
                // statically with the context read above.
                Method method = crashUtilsClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 118), Context.class);
                method.setAccessible(true);
                String info = (String)method.invoke(null, context);
                Logger.log(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 29) + info);
                return info;
            }
            else if (StringDecoder2.decode(new byte[]{}, 178).equals(key)) {
                if (customCallback != null){
                    String callbackString = customCallback.onCallback();
                    if (callbackString == null){
                        return null;
                    }
                    // trim() is used only for measuring, and getBytes() uses the platform default
                    // charset. A string longer than 256 bytes is passed untrimmed to splitByByte
                    // with a limit of 256.
                    if (callbackString.trim().getBytes().length > 256){ //截取符合自定义内容大小的字符串
                        callbackString = UMCrashUtils.splitByByte(callbackString, 256);
                    }
                    return  callbackString;
                }else{
                    return null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(StringDecoder.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 112) + e);
        }
        return null;
    }

    @Override
    public void onLogGenerated(File logFile, String uploadLogId) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 206) + uploadLogId + StringDecoder.decode(new byte[]{}, 204) + logFile.toString());
        // The report carries only the upload id, not the file.
        UmengAnalytics.reportError(uploadLogId);
    }
}
