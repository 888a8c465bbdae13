/*
 * Reports a VPN as active when any network interface name contains "tun", "ppp" or "vpn", ignoring
 * case.
 */
package ai.jalratix.deviceintel.collectors

import android.content.Context

import java.net.NetworkInterface

/**
 * Collects VPN-related information.
 */
class VpnCollector(private val context: Context) {
    
    /**
     * Check if VPN connection is active
     * Returns True if VPN is active
     */
    fun isVpnActive(): Boolean {
        return try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                // Substring match, so names such as "tun0" count; the first hit returns true
                // without scanning the remaining interfaces.
                if (networkInterface.name.lowercase().contains("tun")) {
                    return true
                }
                if (networkInterface.name.lowercase().contains("ppp")) {
                    return true
                }
                if (networkInterface.name.lowercase().contains("vpn")) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            // Any failure while listing interfaces is reported as no VPN rather than propagated.
            false
        }
    }
}
