package ai.jalratix.deviceintel.collectors

/**
 * Battery readings kept as strings; an empty string means the value was unavailable.
 */
data class BatteryInfo(
    val batteryHealthStatus: String,
    val batteryStatus: String,
    val batteryLevel: String,
    val batteryTemp: String
)
