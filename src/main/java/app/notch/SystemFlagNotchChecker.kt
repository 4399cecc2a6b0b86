/*
 * Reports a notch when a static system method, found by reflection, returns true for either of two
 * flag values, 0x20 or 0x08.
 */
package app.notch

import android.annotation.SuppressLint
import android.content.Context
import codec.text.bytes.util.support.StringDecoder
import java.lang.reflect.InvocationTargetException

class SystemFlagNotchChecker : NotchProvider() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean {
        // Non-short-circuit or: both flags are always checked, even when the first check returns
        // true.
        return checkSystemFlag(0x00000020) or checkSystemFlag(0x00000008)
    }

    // Calls a static method of a system class, found by reflection, with the given flag
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkSystemFlag(flag: Int): Boolean {
        // A missing class or method yields false. Other reflection or cast errors propagate.
        try {
            val c = Class.forName(StringDecoder.decode(byteArrayOf(), 184))
            return c.getMethod(StringDecoder.decode(byteArrayOf(), 249), Int::class.javaPrimitiveType).invoke(c, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
