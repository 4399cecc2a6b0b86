/*
 * Resolves channel strings for a Context by calling ConfigReader2.readConfig under a bare key and,
 * if that yields null or empty, under a second key built by addPrefix. getChannel and
 * getSecondaryChannel then fall back to a built-in decoded default, while getFallbackChannel has
 * no default and can return null or empty.
 */
package ad.report;

import android.content.Context;
import android.text.TextUtils;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ChannelResolver {
  public static String getChannel(Context paramContext) {
    String str = ConfigReader2.readConfig(paramContext, StringDecoder2.decode(new byte[] {}, 173));
    if (TextUtils.isEmpty(str))
      str = ConfigReader2.readConfig(paramContext, addPrefix(StringDecoder.decode(new byte[] {}, 159))); 
    // Reached only when both lookups gave null or empty, since TextUtils.isEmpty treats both
    // alike.
    if (TextUtils.isEmpty(str)) {
      byte[] arrayOfByte = new byte[0];
      str = StringDecoder2.decode(arrayOfByte, 236);
    } 
    return str;
  }
  
  public static String getFallbackChannel(Context paramContext) {
    String str = ConfigReader2.readConfig(paramContext, StringDecoder2.decode(new byte[] {}, 98));
    if (TextUtils.isEmpty(str))
      str = ConfigReader2.readConfig(paramContext, addPrefix(StringDecoder2.decode(new byte[] {}, 149))); 
    return str;
  }
  
  public static String addPrefix(String paramString) {
    return StringConstants.keyPrefix + paramString;
  }
  
  public static String getSecondaryChannel(Context paramContext) {
    String str = ConfigReader2.readConfig(paramContext, StringDecoder2.decode(new byte[] {}, 76));
    if (TextUtils.isEmpty(str))
      str = ConfigReader2.readConfig(paramContext, addPrefix(StringDecoder.decode(new byte[] {}, 97))); 
    if (TextUtils.isEmpty(str)) {
      byte[] arrayOfByte = new byte[0];
      str = StringDecoder2.decode(arrayOfByte, 80);
    } 
    return str;
  }
}
