/*
 * Measures the default display once, at construction, and caches a ScreenInfo that combines pixel
 * resolution, an estimated physical diagonal and two system settings read as strings. Any
 * exception during collection caches empty strings and 0.0, and getScreenInfo only returns the
 * cached value.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import java.util.Locale
import kotlin.math.pow

class ScreenInfoCollector(
    private val context: Context
) {
    
    private var screenInfo: ScreenInfo? = null
    
    init {
        collectScreenInfo()
    }
    
    private fun collectScreenInfo() {
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            
            // getRealMetrics includes system decoration areas such as the navigation bar, so the
            // size is the full panel rather than the app window.
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            
            val widthPixels = displayMetrics.widthPixels
            val heightPixels = displayMetrics.heightPixels
            val resolution = "${widthPixels}x${heightPixels}"
            
            // The diagonal in inches comes from Pythagoras on each side's pixels divided by its
            // dpi; for example, 1080x2400 at 400 dpi both ways gives sqrt(2.7^2 + 6.0^2) ≈ 6.58.
            val screenInches = kotlin.math.sqrt(
                (widthPixels / displayMetrics.xdpi).toDouble().pow(2) +
                (heightPixels / displayMetrics.ydpi).toDouble().pow(2)
            )
            
            // Get brightness and screen off timeout from settings
            val brightness = Settings.System.getString(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) ?: ""
            // Both settings are kept as raw strings, and an absent value becomes empty.
            val screenOffTimeout = Settings.System.getString(context.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT) ?: ""
            
            screenInfo = ScreenInfo(
                screenResolution = resolution,
                screenInches = "%.2f".format(Locale.US, screenInches).toDoubleOrNull() ?: 0.0,
                screenBrightness = brightness,
                screenOffTimeout = screenOffTimeout
            )
        } catch (e: Exception) {
            screenInfo = ScreenInfo(
                screenResolution = "",
                screenInches = 0.0,
                screenBrightness = "",
                screenOffTimeout = ""
            )
        }
    }
    
    fun getScreenInfo(): ScreenInfo {
        return screenInfo ?: ScreenInfo(
            screenResolution = "",
            screenInches = 0.0,
            screenBrightness = "",
            screenOffTimeout = ""
        )
    }
}
