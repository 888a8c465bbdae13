package ai.jalratix.deviceintel.collectors

import android.os.Build

/**
 * Collects information about device tampering.
 */
class TamperedInfoCollector {
    
    /**
     * Check if device info has been tampered with
     * Returns true if device info is tampered
     */
    fun isDeviceInfoTampered(): Boolean {
        val fingerPrint = Build.FINGERPRINT ?: ""
        val brand = Build.BRAND ?: ""
        // A blank manufacturer matches every fingerprint through contains(""), so no tampering is
        // then reported.
        val manufacturer = Build.MANUFACTURER ?: ""
        
        // Simple tampering detection logic
        return if (fingerPrint.isNotBlank() && brand.isNotBlank()) {
            // Check if fingerprint matches brand/manufacturer
            !fingerPrint.contains(brand, ignoreCase = true) && 
            !fingerPrint.contains(manufacturer, ignoreCase = true)
        } else {
            // A missing fingerprint or brand counts as not tampered.
            false
        }
    }
}
