/*
 * Reports a notch when the package manager says a decoded system feature name is present.
 */
package app.notch

import android.content.Context
import codec.text.bytes.util.support.StringDecoder
class FeatureNotchChecker : NotchProvider() {
    override fun hasNotch(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), 189))
    }
}
