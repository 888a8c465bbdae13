package ai.jalratix.deviceintel.collectors

/**
 * sensorCount matches the number of entries in sensorsInfo, e.g. "[]" with 0.
 */
data class SensorInfo(
    val sensorsInfo: String, // JSON array string of sensors
    val sensorCount: Int
)
