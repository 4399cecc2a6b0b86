package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * <p>描述: 获取Mac地址方式
 */
public class MacUtil {

    private static final String TAG = "MacUtil";

    public MacUtil() {
    }

    public static String getMac(Context context) {
        String sMac = "";
        if (Build.VERSION.SDK_INT < 23) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 11));
            return getLocalMacAddressFromWifiInfo(context);
        } else {
            if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
                Logger.e(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 6));
                sMac = getMacAddress(context);
            } else if (Build.VERSION.SDK_INT >= 24) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 122));
                String sa = getMacAddress(context);
                if (!TextUtils.isEmpty(sa)) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 244));
                    return getMacAddress(context);
                }

                sa = getNewMac();
                if (!TextUtils.isEmpty(sa)) {
                    Logger.e(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 209));
                    return getNewMac();
                }

                Logger.e(StringDecoder.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 13));
                return getLocalMacAddressFromBusybox();
            }

            return sMac;
        }
    }

    private static String getLocalMacAddressFromBusybox() {
        String cmd = StringDecoder2.decode(new byte[]{}, 81);
        String filter = StringDecoder2.decode(new byte[]{}, 82);
        String result = callCmd(cmd, filter);
        if (result == null) {
            result = StringDecoder.decode(new byte[]{}, 49);
        } else if (result.length() > 0 && result.contains(StringDecoder.decode(new byte[]{}, 91))) {
            int index = result.indexOf(StringDecoder2.decode(new byte[]{}, 165)) + 6;
            result = result.substring(index, result.length() - 1);
        }

        return result;
    }

    private static String getLocalMacAddressFromWifiInfo(Context context) {
        String mac = "";

        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(StringDecoder.decode(new byte[]{}, 91));
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }

            return mac;
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
            return mac;
        }
    }

    private static String getMacAddress(Context context) {
        String macSerial = "";
        if (Build.VERSION.SDK_INT < 23) {
            String mac_0 = getMacAddress0(context);
            if (!TextUtils.isEmpty(mac_0)) {
                return mac_0;
            }
        }

        InputStreamReader in = null;
        LineNumberReader input = null;

        try {
            Process pp = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 164));
            in = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(in);
            String tmp = "";

            // only the first line of the command output is used
            while (tmp != null) {
                tmp = input.readLine();
                if (tmp != null) {
                    macSerial = tmp.trim();
                    break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 127) + e.toString());
        } finally {
            StreamUtility.closeQuietly(in);
            StreamUtility.closeQuietly(input);
        }

        if (TextUtils.isEmpty(macSerial)) {
            try {
                return loadFileAsString(StringDecoder2.decode(new byte[]{}, 211)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 57) + e.toString());
            }
        }

        return macSerial;
    }

    private static String getMacAddress0(Context context) {
        String macAddress = "";

        try {
            if (isAccessWifiStateAuthorized(context)) {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, 148));
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (null != wifiInfo) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 231) + e.getMessage());
        }
        return macAddress;
    }

    private static String getNewMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator<NetworkInterface> iterator = all.iterator();

            NetworkInterface nif;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                nif = iterator.next();
            } while (!nif.getName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 179)));

            byte[] macBytes = nif.getHardwareAddress();
            if (macBytes == null) {
                return null;
            } else {
                StringBuilder res1 = new StringBuilder();
                byte[] bytes = macBytes;
                int length = macBytes.length;

                for (int i = 0; i < length; ++i) {
                    byte b = bytes[i];
                    res1.append(String.format(StringDecoder2.decode(new byte[]{}, 113), new Object[]{Byte.valueOf(b)}));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }

                return res1.toString();
            }
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 12) + e);
            return null;
        }
    }

    private static boolean isAccessWifiStateAuthorized(Context context) {
        if (context.checkCallingOrSelfPermission(StringDecoder2.decode(new byte[]{}, 244)) == 0) {
            Logger.e(TAG + StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 162));
            return true;
        }
        return false;
    }

    private static String callCmd(String cmd, String filter) {
        String result = "";
        String line = "";
        InputStreamReader input = null;
        BufferedReader br = null;

        try {
            Process proc = Runtime.getRuntime().exec(cmd);
            input = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(input);

            while ((line = br.readLine()) != null && !line.contains(filter)) {
                result = result + line;
            }

            // the line that contains the filter (or null) is the result
            result = line;
        } catch (Exception e) {
            Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 174) + e);
        } finally {
            StreamUtility.closeQuietly(br);
            StreamUtility.closeQuietly(input);
        }

        return result;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = null;
        String content;

        try {
            reader = new FileReader(fileName);
            content = loadReaderAsString(reader);
        } catch (Exception e) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 10) + e.getMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, 192) + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 209) + closeError.getMessage());
                }
            }
            throw t;
        }

        try {
            reader.close();
        } catch (Exception closeError) {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{}, 86) + closeError.getMessage());
        }

        return content;
    }

    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];

        for(int readLength = reader.read(buffer); readLength >= 0; readLength = reader.read(buffer)) {
            builder.append(buffer, 0, readLength);
        }

        return builder.toString();
    }
}
