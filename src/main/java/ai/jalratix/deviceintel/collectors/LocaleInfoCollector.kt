/*
 * Takes one snapshot of the default locale and time zone at construction and returns it on every
 * getLocaleInfo call, so later changes to the defaults are not seen.
 */
package ai.jalratix.deviceintel.collectors

import java.util.Locale
import java.util.TimeZone

class LocaleInfoCollector {
    
    private var localeInfo: LocaleInfo? = null
    
    init {
        collectLocaleInfo()
    }
    
    private fun collectLocaleInfo() {
        localeInfo = try {
            val locale = Locale.getDefault()
            val country = locale.country ?: ""
            val language = locale.language ?: ""
            // For an en_US default this gives country "US" and language "en". Any exception leaves
            // all three fields empty.
            val timezone = TimeZone.getDefault().id ?: ""
            
            LocaleInfo(
                country = country,
                language = language,
                timezone = timezone
            )
        } catch (ignored: Exception) {
            LocaleInfo("", "", "")
        }
    }
    
    fun getLocaleInfo(): LocaleInfo {
        return localeInfo ?: LocaleInfo("", "", "")
    }
}
