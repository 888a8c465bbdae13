/*
 * Reads the device's build constants from android.os.Build and Build.VERSION and turns any null or
 * blank value into null. collect() calls every property getter once and packs the results into one
 * DeviceDetail. No state is kept between calls, so the properties and collect() can be called in
 * any order.
 */
package ai.jalratix.deviceintel.collectors

import ai.jalratix.deviceintel.models.DeviceDetail
import android.os.Build

/**
 * Collects all static build information from [Build] constants and
 * [Build.VERSION] fields. These are fully synchronous — no async needed.
 */
class BuildInfoCollector {

    /**
     * Each argument is read through its getter at call time, so a constant such as a MODEL of "  "
     * reaches DeviceDetail as null rather than as an empty string. sdkVersion comes from an Int,
     * so 34 becomes "34" and is never null.
     */
    fun collect(): DeviceDetail = DeviceDetail(
        // Identity
        model = model,
        manufacturer = manufacturer,
        brand = brand,
        product = product,
        device = device,
        hardware = hardware,

        // Android OS
        androidVersion = androidVersion,
        sdkVersion = sdkVersion,

        // Build internals
        fingerprint = fingerprint,
        display = display,
        host = host,
        board = board,
        bootloader = bootloader,
    )

    // ── Identity ──────────────────────────────────────────────────────────

    val model: String?
        get() = Build.MODEL?.takeIf { it.isNotBlank() }

    /**
     * Like the other getters here, nothing is cached: each read checks the constant again.
     */
    val manufacturer: String?
        get() = Build.MANUFACTURER?.takeIf { it.isNotBlank() }

    val brand: String?
        get() = Build.BRAND?.takeIf { it.isNotBlank() }

    val product: String?
        get() = Build.PRODUCT?.takeIf { it.isNotBlank() }

    val device: String?
        get() = Build.DEVICE?.takeIf { it.isNotBlank() }

    val hardware: String?
        get() = Build.HARDWARE?.takeIf { it.isNotBlank() }

    // ── Android OS ────────────────────────────────────────────────────────

    /** Human-readable version string, e.g. "14" */
    val androidVersion: String?
        get() = Build.VERSION.RELEASE?.takeIf { it.isNotBlank() }

    /** SDK int as string, e.g. "34" */
    val sdkVersion: String?
        get() = Build.VERSION.SDK_INT.toString().takeIf { it.isNotBlank() }

    // ── Build internals ───────────────────────────────────────────────────

    val fingerprint: String?
        get() = Build.FINGERPRINT?.takeIf { it.isNotBlank() }

    val display: String?
        get() = Build.DISPLAY?.takeIf { it.isNotBlank() }

    val host: String?
        get() = Build.HOST?.takeIf { it.isNotBlank() }

    val board: String?
        get() = Build.BOARD?.takeIf { it.isNotBlank() }

    /**
     * The same blank-to-null rule applies, so callers must handle null for every field in
     * DeviceDetail.
     */
    val bootloader: String?
        get() = Build.BOOTLOADER?.takeIf { it.isNotBlank() }
}
