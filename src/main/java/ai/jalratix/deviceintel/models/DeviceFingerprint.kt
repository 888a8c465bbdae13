/*
 * Models one device fingerprint and turns it into a JSONObject with snake_case keys, nesting the
 * detail, risk-signal and timing objects through their own toJson methods. The object is built
 * first, then its top-level keys are copied into a new object in sorted order.
 */
package ai.jalratix.deviceintel.models

import org.json.JSONObject

data class DeviceFingerprint(
    val deviceId: String,
    val timestamp: Long,
    val deviceDetail: DeviceDetail,
    val riskSignals: RiskSignals,
    val siteKey: String? = null,
    val timings: FingerprintTimings? = null,
    val libraryVersion: String = LIBRARY_VERSION
) {
    /**
     * Converts the fingerprint to a JSON object with keys in alphabetical order.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("device_id", deviceId)
        json.put("timestamp", timestamp)
        // In org.json, putting a null value removes the key, so site_key and timings are left out
        // when unset.
        json.put("site_key", siteKey)
        json.put("device_detail", deviceDetail.toJson())
        json.put("risk_signals", riskSignals.toJson())
        json.put("timings", timings?.toJson())
        json.put("library_version", libraryVersion)
        
        // Only the top-level keys are reordered; the nested objects are passed through as they
        // are.
        return sortJsonObject(json)
    }

    /**
     * Copies the top-level JSON keys into a new object in alphabetical order.
     */
    private fun sortJsonObject(json: JSONObject): JSONObject {
        val sorted = JSONObject()
        val keys = json.keys().asSequence().toList().sorted()
        for (key in keys) {
            sorted.put(key, json.opt(key))
        }
        return sorted
    }

    companion object {
        /**
         * Default for libraryVersion, so a fingerprint reports this string unless the caller
         * passes another.
         */
        val LIBRARY_VERSION: String = "1.1.4"
    }
}
