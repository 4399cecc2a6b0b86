/*
 * Detects a notch by comparing a system property, read through reflection, with a fixed value, and
 * sizes the cutout from a dimension resource looked up by name. A missing or zero resource falls
 * back to the base provider's insets; otherwise buildInsetRect turns the pixel size into a Rect.
 */
package app.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import codec.text.bytes.util.support.StringDecoder
import codec.text.bytes.util.support.StringDecoder2
class ResourceCutoutHelper : NotchProvider() {
    override fun hasNotch(context: Context): Boolean {
        val value = getSystemProperty(
            StringDecoder.decode(byteArrayOf(), 145),
            StringDecoder2.decode(byteArrayOf(), 65)
        )
        // Any failure in getSystemProperty yields the default, so the result depends on that
        // default when the lookup fails.
        return value == StringDecoder.decode(byteArrayOf(), 4)
    }

    override fun getCutoutInsets(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            StringDecoder2.decode(byteArrayOf(), 196),
            StringDecoder2.decode(byteArrayOf(), 70),
            StringDecoder2.decode(byteArrayOf(), 126)
        )

        // getIdentifier returns 0 when nothing matches, so only positive ids are read.
        val cutoutValue = if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        return if (cutoutValue == 0) {
            super.getCutoutInsets(context)
        } else {
            buildInsetRect(context, cutoutValue)
        }
    }

    // Invokes a reflected static (key, default) method; returns the default on any failure
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        var value = defaultValue
        try {
            val clazz = Class.forName(dimenName)
            val method = clazz.getMethod(StringDecoder.decode(byteArrayOf(), 22), String::class.java, String::class.java)
            // A static method ignores the receiver passed to invoke; a non-String result throws
            // ClassCastException, which is caught and leaves the default in place.
            value = method.invoke(clazz, key, defaultValue) as String
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (_: Throwable) {
            }
        } catch (_: Throwable) {
        }
        return value
    }

    @JvmField
    val dimenName = StringDecoder2.decode(byteArrayOf(), 178)
}
