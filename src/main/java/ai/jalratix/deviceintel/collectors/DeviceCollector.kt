package ai.jalratix.deviceintel.collectors

/**
 * Base interface for all device data collectors.
 * Each collector is responsible for gathering specific types of device information.
 */
interface DeviceCollector<T> {
    /**
     * Collects the specific type of device information.
     * @return The collected data object
     */
    fun collect(): T
}
