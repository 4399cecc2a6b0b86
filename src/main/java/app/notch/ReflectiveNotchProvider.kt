/*
 * Reads notch presence and size by reflection from a class that the app's class loader loads by
 * name. Each lookup passes the Class object itself as the receiver to invoke, so this works only
 * if the looked-up methods are static. Any computed inset still goes through buildInsetRect for
 * rotation handling.
 */
package app.notch

import android.content.Context
import android.graphics.Rect
import codec.text.bytes.util.support.StringDecoder
import codec.text.bytes.util.support.StringDecoder2
import java.lang.reflect.InvocationTargetException

class ReflectiveNotchProvider : NotchProvider() {
    override fun getCutoutInsets(context: Context): Rect {
        var safeInsetTop = 0
        // Any exception here is caught and leaves the inset at zero. That covers a missing class,
        // a failed cast or an array with fewer than two entries.
        try {
            val c = context.classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 58))
            val hasCutout = c.getMethod(StringDecoder.decode(byteArrayOf(), 10)).invoke(c) as Boolean
            val insets = c.getMethod(StringDecoder.decode(byteArrayOf(), 190)).invoke(c) as IntArray
            // the second entry of the returned array is taken as the inset
            safeInsetTop = if (hasCutout) insets[1].toString().toInt() else 0
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return buildInsetRect(context, safeInsetTop)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean {
        return reflectHasNotch(context)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun reflectHasNotch(context: Context): Boolean {
        // Only a missing class or method is caught, returning false. Access, invocation and cast
        // errors propagate to the caller.
        try {
            val c = context.classLoader.loadClass(StringDecoder2.decode(byteArrayOf(), 178))
            return c.getMethod(StringDecoder2.decode(byteArrayOf(), 172)).invoke(c) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }
}
