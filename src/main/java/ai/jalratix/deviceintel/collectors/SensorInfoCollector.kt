/*
 * Queries the system's sensor list once, at construction, and serializes each sensor's name,
 * vendor and numeric type into a JSON array string with a count. The result is stored, so every
 * later read of sensorInfo returns the same snapshot without querying again.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.json.JSONArray
import org.json.JSONObject

class SensorInfoCollector(context: Context) {
    private var collectedSensorInfo: SensorInfo? = null

    init {
        collectSensorInfo(context)
    }

    private fun collectSensorInfo(context: Context) {
        try {
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensors = sensorManager.getSensorList(Sensor.TYPE_ALL)
            
            val jsonArray = JSONArray()
            sensors.forEach { sensor ->
                val jsonObject = JSONObject().apply {
                    put("name", sensor.name)
                    put("vendor", sensor.vendor)
                    put("type", sensor.type)
                }
                jsonArray.put(jsonObject)
            }
            
            collectedSensorInfo = SensorInfo(
                sensorsInfo = jsonArray.toString(),
                sensorCount = sensors.size
            )
        } catch (e: Exception) {
            // Any failure, including a cast failure if the sensor service is unavailable, yields
            // an empty array and a count of 0.
            collectedSensorInfo = SensorInfo(
                sensorsInfo = "[]",
                sensorCount = 0
            )
        }
    }

    val sensorInfo: SensorInfo
        get() = collectedSensorInfo ?: SensorInfo("[]", 0)
}
