/*
 * Builds a query string by alternating fixed text pieces from StringDecoder and StringDecoder2
 * with six values looked up in the given map through DeviceInfo2, then appends the current time
 * formatted by DeviceInfo2.
 */
package app.request.sign;

import com.device.DeviceInfo2;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import java.util.HashMap;

/**
 * Has only static methods and no fields, so callers never need an instance.
 */
public class QuerySigner {
  /**
   * Has an empty body, so a call only makes the class load.
   */
  public static void warmUp() {}

  // Builds the query from fixed separators, values looked up in params and a formatted timestamp; the result is not used.
  public static void buildSignedQuery(HashMap params) {
    // Java evaluates the operands left to right, so the separators and lookups appear in this
    // order, and the clock is read only after every lookup.
    String query = StringDecoder2.decode(new byte[]{}, 230)
      + DeviceInfo2.getMapValue(params, StringDecoder.decode(new byte[]{}, 109))
      + StringDecoder.decode(new byte[]{}, 29)
      + DeviceInfo2.getMapValue(params, StringDecoder2.decode(new byte[]{}, 161))
      + StringDecoder2.decode(new byte[]{}, 46)
      + DeviceInfo2.getMapValue(params, StringDecoder.decode(new byte[]{}, 162))
      + StringDecoder.decode(new byte[]{}, 181)
      + DeviceInfo2.getMapValue(params, StringDecoder2.decode(new byte[]{}, 220))
      + StringDecoder2.decode(new byte[]{}, 67)
      + DeviceInfo2.getMapValue(params, StringDecoder2.decode(new byte[]{}, 120))
      + StringDecoder2.decode(new byte[]{}, 10)
      + DeviceInfo2.getMapValue(params, StringDecoder.decode(new byte[]{}, 172))
      + StringDecoder.decode(new byte[]{}, 197)
      + DeviceInfo2.formatTime(
        System.currentTimeMillis(),
        StringDecoder2.decode(new byte[]{}, 36)
      );
  }
}
