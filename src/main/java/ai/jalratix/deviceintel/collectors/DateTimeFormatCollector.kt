/*
 * Reads the system 12/24-hour setting and the date format pattern from Settings.System on every
 * call, using empty strings for unset values or for any failure. Nothing is cached.
 */
package ai.jalratix.deviceintel.collectors

import android.content.ContentResolver
import android.provider.Settings

class DateTimeFormatCollector(private val contentResolver: ContentResolver) {

    data class DateTimeFormat(
        val timeFormat: String,  // "12" or "24"
        val dateFormat: String   // Android date format pattern
    )

    fun getDateTimeFormat(): DateTimeFormat {
        return try {
            DateTimeFormat(
                timeFormat = Settings.System.getString(
                    contentResolver,
                    Settings.System.TIME_12_24
                ) ?: "",
                dateFormat = Settings.System.getString(
                    contentResolver,
                    Settings.System.DATE_FORMAT
                ) ?: ""
            )
        } catch (e: Exception) {
            DateTimeFormat(timeFormat = "", dateFormat = "")
        }
    }

    /**
     * Each of these shortcuts performs both settings reads and keeps one field, so a caller that
     * needs both values should call getDateTimeFormat once.
     */
    fun getTimeFormat(): String = getDateTimeFormat().timeFormat

    fun getDateFormat(): String = getDateTimeFormat().dateFormat
}
