/*
 * Base provider: by default it reports no notch and turns a single top inset value into a
 * rectangle. buildInsetRect moves that inset to the edge that the display's current rotation puts
 * it on. Subclasses override hasNotch or getCutoutInsets, and every getCutoutInsets passes its
 * offset through buildInsetRect.
 */
package app.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import codec.text.bytes.util.support.StringDecoder
import codec.text.bytes.util.support.StringDecoder2
import java.lang.reflect.InvocationTargetException

open class NotchProvider {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean {
        return false
    }

    fun buildInsetRect(context: Context, offset: Int): Rect {
        val rotation = (context.getSystemService(StringDecoder2.decode(byteArrayOf(), 29)) as WindowManager).defaultDisplay.rotation
        // Example: offset 80 at ROTATION_90 gives Rect(80,0,0,0), a left inset. ROTATION_180 falls
        // to the else branch and yields all zeros.
        return when (rotation) {
            Surface.ROTATION_90 -> {
                Rect(offset, 0, 0, 0)
            }
            Surface.ROTATION_270 -> {
                Rect(0, 0, offset, 0)
            }
            Surface.ROTATION_0 -> Rect(0, offset, 0, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getCutoutInsets(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), 180), StringDecoder.decode(byteArrayOf(), 160), StringDecoder2.decode(byteArrayOf(), 170))
        var safeInsetTop = 0
        // getIdentifier returns 0 when nothing matches, so a missing resource leaves the inset at
        // zero.
        if (resourceId > 0) {
            safeInsetTop = context.resources.getDimensionPixelOffset(resourceId)
        }
        return buildInsetRect(context, safeInsetTop)
    }
}
