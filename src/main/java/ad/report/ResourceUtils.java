/*
 * Looks up a resource by a decoded name, type and package and returns its dimension in pixels, or
 * 0 when getIdentifier finds no resource.
 */
package ad.report;

import codec.text.bytes.util.support.StringDecoder;
import android.content.Context;

public class ResourceUtils {

    public static int getResourceDimensionPx(Context mContext) {
        int resourceId = mContext.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 80),
                StringDecoder.decode(new byte[]{}, 108),
                StringDecoder.decode(new byte[]{}, 132));
        if (resourceId > 0) {
            return mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

}
