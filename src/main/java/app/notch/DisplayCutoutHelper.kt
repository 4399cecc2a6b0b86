/*
 * Reports whether the current activity's display has a cutout and computes the part of its visible
 * window frame that lies clear of it. On API 28 and up it reads the platform DisplayCutout from
 * the decor view's root window insets. On API 26–27 it delegates to a NotchProvider chosen by
 * device brand, and below that it reports no cutout and zero insets. getSafeInsets combines the
 * window's visible display frame with whichever inset source applies.
 */
package app.notch

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import codec.text.bytes.util.support.StringDecoder
import codec.text.bytes.util.support.StringDecoder2
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object DisplayCutoutHelper {
    
    fun getBrand(): String = Build.BRAND

    // Picks the vendor-specific provider by device brand, falling back to the default one
    @RequiresApi(Build.VERSION_CODES.O)
    fun getCutoutHelper(): NotchProvider {
        // Uppercasing with Locale.ROOT keeps brand matching independent of the device locale; a
        // brand matching no branch gets the base NotchProvider.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 69) -> ResourceCutoutHelper()
            StringDecoder2.decode(byteArrayOf(), 126) -> ReflectiveNotchProvider()
            StringDecoder.decode(byteArrayOf(), 222) -> FeatureNotchChecker()
            StringDecoder.decode(byteArrayOf(), 173) -> SystemFlagNotchChecker()
            else -> NotchProvider()
        }
    }
    
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null cutout counts as no cutout.
            return getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A new provider is built on every call; nothing is cached between calls.
            return getCutoutHelper().hasNotch(activity)
        }
        return false
    }
    
    /**
     * Get the safe drawing area (excluding notch/cutout areas) as a Rect
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        // getVisibleFrame returns a new Rect, so the in-place edits below touch no shared state.
        val visibleFrame = getVisibleFrame(activity)
        
        val safeInsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getCutoutSafeInsets(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getVendorSafeInsets(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
        
        // Apply insets to visible frame to get final safe bounds
        visibleFrame.left += safeInsets.left
        // Left and top move inward by adding and right and bottom by subtracting, so a frame
        // (0,0,1080,2340) with a top inset of 80 becomes (0,80,1080,2340).
        visibleFrame.top += safeInsets.top
        visibleFrame.right -= safeInsets.right
        visibleFrame.bottom -= safeInsets.bottom
        
        return visibleFrame
    }
    
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getVendorSafeInsets(activity: Activity): Rect {
        val helper = getCutoutHelper()
        // Without a notch an all-zero Rect is returned, which leaves getSafeInsets' frame
        // unchanged.
        return if (helper.hasNotch(activity)) {
            helper.getCutoutInsets(activity)
        } else {
            Rect()
        }
    }
    
    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        // The decor view fills the passed Rect in place with the window's visible display area.
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutSafeInsets(activity: Activity): Rect {
        // No cutout yields an all-zero Rect rather than null.
        val cutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }
}
