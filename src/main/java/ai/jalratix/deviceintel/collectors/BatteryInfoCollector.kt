package ai.jalratix.deviceintel.collectors

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Collects once, in init, from the sticky ACTION_BATTERY_CHANGED broadcast; getBatteryInfo
 * returns that snapshot and never re-reads it.
 */
class BatteryInfoCollector(
    private val context: Context
) {

    private var batteryInfo: BatteryInfo? = null

    init {
        collectBatteryInfo()
    }

    private fun collectBatteryInfo() {
        try {
            // A null receiver only returns the last sticky intent; nothing stays registered.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: throw IllegalStateException("No battery data")

            val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)

            // Level as a percentage of the scale, e.g. 50 of 200 gives "25"; the temperature extra
            // is in tenths of a degree, e.g. 315 gives "31.5".
            this.batteryInfo = BatteryInfo(
                batteryHealthStatus = if (health >= 0) health.toString() else "",
                batteryStatus = if (status >= 0) status.toString() else "",
                batteryLevel = if (level >= 0 && scale > 0) (level * 100 / scale).toString() else "",
                batteryTemp = if (temperature != Int.MIN_VALUE) (temperature / 10.0).toString() else ""
            )

        } catch (e: Exception) {
            // No battery data or any failure leaves all four fields empty.
            batteryInfo = BatteryInfo(
                "",
                "",
                "",
                ""
            )
        }
    }

    fun getBatteryInfo(): BatteryInfo {
        return batteryInfo ?: BatteryInfo(
            "",
            "",
            "",
            ""
        )
    }
}
