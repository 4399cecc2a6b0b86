/*
 * Stores int and byte-array values in MmkvStore under keys chosen by small integer codes. Each
 * reader has a matching writer with the same code-to-key switch, so adding or changing a code
 * means editing both methods. Byte arrays are saved as hex strings through DeviceInfo2 and turned
 * back into bytes on read. Unknown codes make reads return 0 or an empty array and make writes do
 * nothing. initContext has an empty body.
 */
package app.prefs.store;

import android.content.Context;

import com.device.DeviceInfo2;

import ad.report.MmkvStore;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class PrefsStore {

    public static void initContext(Context context) {
        // 空实现
    }

    /**
     * Only codes 12 and 23 have keys. Any other code returns 0 without touching the store. 0 is
     * also the default for an absent key or a failed read, so a stored 0 looks the same as a
     * missing one.
     */
    public static int readInt(int intValue) {
        int resultInt = 0;
        String key = "";
        // The try covers both key derivation and the read. An exception is printed and resultInt
        // stays 0.
        try {
            switch (intValue) {
                case 12:
                    key = StringDecoder.decode(new byte[]{}, 223);
                    break;
                case 23:
                    key = StringDecoder2.decode(new byte[]{}, 107);
                    break;
                default:
                    return resultInt;
            }
            resultInt = MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultInt;
    }

    /**
     * Uses the same decoder calls as readInt for codes 12 and 23, so a value written under a code
     * is read back by readInt with that code. Unlike readInt, nothing here is caught, so
     * exceptions reach the caller.
     */
    public static void writeInt(int kValue, int intValue) {
        String key = "";
        switch (kValue) {
            case 12:
                key = StringDecoder.decode(new byte[]{}, 223);
                break;
            case 23:
                key = StringDecoder2.decode(new byte[]{}, 107);
                break;
            default:
                return;
        }
        MmkvStore.putInt(key, intValue);
    }

    /**
     * Accepts codes 19, 20, 21, 22, 24 and 25; code 23 belongs to the int pair. An unknown code
     * returns a fresh empty array from "".getBytes(), never null.
     */
    public static byte[] readBytes(int byteValue) {
        String key = "";
        switch (byteValue) {
        case 19:
            key = StringDecoder.decode(new byte[]{}, 236);
            break;
        case 20:
            key = StringDecoder2.decode(new byte[]{}, 249);
            break;
        case 21:
            key = StringDecoder.decode(new byte[]{}, 122);
            break;
        case 22:
            key = StringDecoder2.decode(new byte[]{}, 231);
            break;
        case 24:
            key = StringDecoder2.decode(new byte[]{}, 219);
            break;
        case 25:
            key = StringDecoder.decode(new byte[]{}, 52);
            break;
        default:
            return "".getBytes();
        }

        // A missing key yields the "" default, which still goes through hexToBytes. What comes
        // back for that input is up to DeviceInfo2.
        String resultStr = MmkvStore.getString(key, "");
        // 以十六进制字符串保存
        byte[] resultByte = DeviceInfo2.hexToBytes(resultStr);

        return resultByte;
    }

    /**
     * Uses the same six codes and decoder calls as readBytes, so bytes stored under a code are
     * found by readBytes with that code. Unknown codes return before any conversion or write.
     */
    public static void storeBytes(int byteKey, byte[] tagValue) {
        String key = "";
        switch (byteKey) {
            case 19:
                key = StringDecoder.decode(new byte[]{}, 236);
                break;
            case 20:
                key = StringDecoder2.decode(new byte[]{}, 249);
                break;
            case 21:
                key = StringDecoder.decode(new byte[]{}, 122);
                break;
            case 22:
                key = StringDecoder2.decode(new byte[]{}, 231);
                break;
            case 24:
                key = StringDecoder2.decode(new byte[]{}, 219);
                break;
            case 25:
                key = StringDecoder.decode(new byte[]{}, 52);
                break;
            default:
                return;
        }
        String tagStr = DeviceInfo2.toHexString(tagValue);
        MmkvStore.putString(key, tagStr);
    }
}
