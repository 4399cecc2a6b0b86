/*
 * Turns bytes into text at two hexDigits entries per byte. byteToHex splits a byte into high and
 * low 4-bit nibbles and looks each one up, toHex joins these for a whole array, and digest hashes
 * a string's default-charset bytes with a MessageDigest before passing them through toHex.
 * shortHash uses a second MessageDigest algorithm and formats each byte with Integer.toHexString
 * instead of the table.
 */
package ad.report;

import java.security.MessageDigest;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class HexDigest {
  // Lookup table indexed by a 4-bit nibble (0-15)
  public static final String[] hexDigits = new String[] { 
      StringDecoder2.decode(new byte[] {}, 125), StringDecoder.decode(new byte[] { 16 }, 33), StringDecoder2.decode(new byte[] {}, 181), StringDecoder.decode(new byte[] { 124 }, 79), StringDecoder2.decode(new byte[] {}, 244), StringDecoder2.decode(new byte[] {}, 137), StringDecoder.decode(new byte[] { -51 }, 251), StringDecoder2.decode(new byte[] {}, 98), StringDecoder2.decode(new byte[] {}, 3), StringDecoder.decode(new byte[] { 46 }, 23), 
      StringDecoder.decode(new byte[] { 115 }, 18), StringDecoder.decode(new byte[] { -113 }, 237), StringDecoder.decode(new byte[] { -123 }, 230), StringDecoder.decode(new byte[] { 29 }, 121), StringDecoder2.decode(new byte[] {}, 108), StringDecoder.decode(new byte[] { 83 }, 53) };
  
  public static String toHex(byte[] paramArrayOfbyte) {
    StringBuffer stringBuffer = new StringBuffer();
    // An empty array yields an empty string, and a null array throws NullPointerException to the
    // caller.
    for (int b = 0; b < paramArrayOfbyte.length; b++)
      stringBuffer.append(byteToHex(paramArrayOfbyte[b])); 
    return stringBuffer.toString();
  }
  
  public static String byteToHex(byte paramByte) {
    int j = paramByte;
    int i = j;
    // Java bytes are signed, so this maps -128..-1 onto 128..255; for example, -1 becomes 255,
    // giving high nibble 255/16=15 and low nibble 255%16=15.
    if (j < 0)
      i = j + 256; 
    j = i / 16;
    i %= 16;
    String[] arrayOfString = hexDigits;
    return arrayOfString[j] + arrayOfString[i];
  }
  
  public static String digest(String paramString) {
    String result = null;
    try {
      result = new String(paramString);
      result = toHex(MessageDigest.getInstance(StringDecoder2.decode(new byte[] {}, 116)).digest(result.getBytes()));
    } catch (Exception exception) {
      // On failure the unhashed copy (or null) is returned
    } 
    return result;
  }
  
  public static String shortHash(String paramString) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[] { 56, 114, 97, 68, 10 }, 191));
      byte[] arrayOfByte = messageDigest.digest(paramString.getBytes());
      StringBuilder stringBuilder = new StringBuilder();
      int j = arrayOfByte.length;
      int i = 0;
      while (i < j) {
        // ORing with 0xFFFFFF00 makes the int negative, so toHexString always gives eight digits;
        // for example, byte 0x0A becomes "ffffff0a", and substring(6) keeps "0a" with its leading
        // zero.
        paramString = Integer.toHexString(arrayOfByte[i] & 0xFF | 0xFFFFFF00);
        stringBuilder.append(paramString.substring(6));
        i++;
      } 
      return stringBuilder.toString();
    } catch (Exception exception) {
      // Any failure, such as an unavailable algorithm or a null input, is printed and reported as
      // an empty string instead of being thrown.
      exception.printStackTrace();
      return "";
    } 
  }
}
