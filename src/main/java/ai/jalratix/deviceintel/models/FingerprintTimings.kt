/*
 * Holds total and per-collector durations in milliseconds and serializes them as JSON with a
 * nested collectors object.
 */
package ai.jalratix.deviceintel.models

import org.json.JSONObject

/** Total and per-collector timing metrics. */
data class FingerprintTimings(
    val totalMs: Long = 0L,
    val collectors: Map<String, Long> = emptyMap(),
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("total_ms", totalMs)
        put(
            "collectors",
            JSONObject().apply {
                // Each map entry becomes one field; an empty map gives an empty object.
                collectors.forEach { (name, ms) -> put(name, ms) }
            },
        )
    }
}
