/*
 * Asks the system InputManager for the current input devices and returns their names, their count,
 * or whether any device has touchscreen or keyboard source bits. Every method queries the service
 * again on each call. A failure on one device skips only that device. A failure in reaching the
 * service gives an empty list or false.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context
import android.hardware.input.InputManager
import android.view.InputDevice

/**
 * Collects input device information
 */
class InputDeviceCollector(private val context: Context) {

    /**
     * Get list of connected input devices
     * Returns list of device names ["keyboard1", "touch-panel"]
     */
    fun getInputDevices(): List<String> {
        return try {
            val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            val deviceIds = inputManager.inputDeviceIds
            
            val devices = mutableListOf<String>()
            for (deviceId in deviceIds) {
                try {
                    val device = inputManager.getInputDevice(deviceId)
                    // Devices whose lookup returns null or whose name is null are left out, and
                    // duplicate names are kept, so the list can be shorter than deviceIds.
                    device?.name?.let { devices.add(it) }
                } catch (ignored: Exception) {
                    // Skip devices that fail
                }
            }
            
            devices
        } catch (ignored: Exception) {
            emptyList()
        }
    }

    /**
     * Get count of input devices
     */
    fun getInputDeviceCount(): Int {
        // Counts named devices from a fresh getInputDevices query rather than the raw ID array, so
        // it matches that list's size.
        return getInputDevices().size
    }

    /**
     * Check if device has touchscreen
     */
    fun hasTouchscreen(): Boolean {
        return try {
            val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            val deviceIds = inputManager.inputDeviceIds
            
            for (deviceId in deviceIds) {
                try {
                    val device = inputManager.getInputDevice(deviceId)
                    device?.let {
                        // Sources is a bitmask, and the test passes when it shares any bit with
                        // SOURCE_TOUCHSCREEN. The return exits hasTouchscreen directly because let
                        // is inline.
                        if (it.sources and InputDevice.SOURCE_TOUCHSCREEN != 0) {
                            return true
                        }
                    }
                } catch (ignored: Exception) {
                    // Skip
                }
            }
            false
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Check if device has keyboard
     */
    fun hasKeyboard(): Boolean {
        return try {
            val inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
            val deviceIds = inputManager.inputDeviceIds
            
            for (deviceId in deviceIds) {
                try {
                    val device = inputManager.getInputDevice(deviceId)
                    device?.let {
                        // This is the same bitmask test as in hasTouchscreen, run against
                        // SOURCE_KEYBOARD, and the first match ends the scan.
                        if (it.sources and InputDevice.SOURCE_KEYBOARD != 0) {
                            return true
                        }
                    }
                } catch (ignored: Exception) {
                    // Skip
                }
            }
            false
        } catch (ignored: Exception) {
            false
        }
    }
}
