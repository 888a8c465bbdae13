/*
 * Holds one screen snapshot: resolution text, rounded diagonal inches and raw settings strings.
 */
package ai.jalratix.deviceintel.collectors

data class ScreenInfo(
    val screenResolution: String,
    val screenInches: Double,
    val screenBrightness: String,
    val screenOffTimeout: String
)
