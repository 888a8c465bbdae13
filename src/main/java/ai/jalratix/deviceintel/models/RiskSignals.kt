/*
 * Holds fourteen yes/no device risk flags and converts them to and from a JSONObject with
 * snake_case keys. toJson writes each flag as the string "true" or "false", and fromJson reads it
 * back through optBoolean, which accepts both real booleans and those strings, so a round trip
 * keeps every value.
 */
package ai.jalratix.deviceintel.models

import org.json.JSONObject

/**
 * Every flag defaults to false, so RiskSignals() has all flags clear; as a data class, equality
 * and copy cover all fourteen flags.
 */
data class RiskSignals(
    val debug: Boolean = false,
    val adbEnabled: Boolean = false,
    val emulator: Boolean = false,
    val root: Boolean = false,
    val xposed: Boolean = false,
    val magisk: Boolean = false,
    val vpn: Boolean = false,
    val deviceInfoTampered: Boolean = false,
    val httpProxy: Boolean = false,
    val multipleAccounts: Boolean = false,
    val deviceModificationTool: Boolean = false,
    val scriptingTool: Boolean = false,
    val cloudDevice: Boolean = false,
    val debuggerConnected: Boolean = false
) {
    /**
     * Values go in as strings, not JSON booleans, so a consumer sees "true" rather than true; each
     * key here must match the one fromJson reads, or that flag silently reads back as false.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("debug", debug.toString())
        put("adb_enabled", adbEnabled.toString())
        put("emulator", emulator.toString())
        put("root", root.toString())
        put("xposed", xposed.toString())
        put("magisk", magisk.toString())
        put("vpn", vpn.toString())
        put("device_info_tampered", deviceInfoTampered.toString())
        put("http_proxy", httpProxy.toString())
        put("multiple_accounts", multipleAccounts.toString())
        put("device_modification_tool", deviceModificationTool.toString())
        put("scripting_tool", scriptingTool.toString())
        put("cloud_device", cloudDevice.toString())
        put("debugger_connected", debuggerConnected.toString())
    }

    companion object {
        /**
         * A missing key, a JSON null, or a value that is neither a boolean nor the string
         * true/false (case ignored) yields false; for example {"root":"yes"} gives root = false.
         * Extra keys are ignored.
         */
        fun fromJson(json: JSONObject): RiskSignals = RiskSignals(
            debug = json.optBoolean("debug", false),
            adbEnabled = json.optBoolean("adb_enabled", false),
            emulator = json.optBoolean("emulator", false),
            root = json.optBoolean("root", false),
            xposed = json.optBoolean("xposed", false),
            magisk = json.optBoolean("magisk", false),
            vpn = json.optBoolean("vpn", false),
            deviceInfoTampered = json.optBoolean("device_info_tampered", false),
            httpProxy = json.optBoolean("http_proxy", false),
            multipleAccounts = json.optBoolean("multiple_accounts", false),
            deviceModificationTool = json.optBoolean("device_modification_tool", false),
            scriptingTool = json.optBoolean("scripting_tool", false),
            cloudDevice = json.optBoolean("cloud_device", false),
            debuggerConnected = json.optBoolean("debugger_connected", false)
        )
    }
}
