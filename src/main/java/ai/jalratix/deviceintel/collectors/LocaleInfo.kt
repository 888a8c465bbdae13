/*
 * Holds a locale snapshot's country, language and time zone ID strings.
 */
package ai.jalratix.deviceintel.collectors

data class LocaleInfo(
    val country: String,
    val language: String,
    val timezone: String
)
