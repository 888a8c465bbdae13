/*
 * Checks the JSON round trips of the model classes: DeviceDetail and RiskSignals written by toJson
 * must read back equal through fromJson, and DeviceFingerprint's JSON must leave out a missing
 * site key and keep its keys sorted. The shared detail fixture sets fields of several types,
 * including a list holding a quoted string, and leaves all the rest at their defaults.
 */
package ai.jalratix.deviceintel.models

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    private val detail = DeviceDetail(
        model = "Pixel 9",
        screenInches = 6.3,
        sensorCount = 3,
        harmonyOS = false,
        unknownSourcesEnabled = true,
        inputDevices = listOf("gpio-keys", "touch \"panel\""),
        devicePropHash = "0123456789abcdef0123456789abcdef"
    )

    @Test
    fun deviceDetailReadsBackEqualAndLeavesNullFieldsOut() {
        val json = detail.toJson()

        // Checking both equals and hashCode means any field lost or changed in the round trip
        // fails the test.
        assertEquals(detail, DeviceDetail.fromJson(json))
        assertEquals(detail.hashCode(), DeviceDetail.fromJson(json).hashCode())
        // Fields left null are omitted, not written as JSON null.
        assertFalse(json.has("manufacturer"))
        // input_devices is stored as a JSON array encoded inside a string, with the inner quotes
        // escaped: ["gpio-keys","touch \"panel\""].
        assertEquals("[\"gpio-keys\",\"touch \\\"panel\\\"\"]", json.getString("input_devices"))
        assertNotEquals(detail, detail.copy(batteryLevel = "80"))
    }

    @Test
    fun deviceDetailFromJsonTurnsEmptyAndUnreadableValuesIntoNullOrEmpty() {
        val read = DeviceDetail.fromJson(
            JSONObject().put("model", "").put("input_devices", "not a list").put("harmony_os", "true")
        )

        // An empty string reads back as null, and a missing key also gives null.
        assertNull(read.model)
        assertNull(read.screenInches)
        // A list value that does not parse becomes an empty list, not null, while a real JSONArray
        // is read as it stands.
        assertEquals(emptyList<String>(), read.inputDevices)
        // The string "true" is read as the boolean true.
        assertEquals(true, read.harmonyOS)
        assertEquals(listOf("a"), DeviceDetail.fromJson(JSONObject().put("input_devices", org.json.JSONArray().put("a"))).inputDevices)
    }

    @Test
    fun riskSignalsReadBackEqualFromTheirStringFlags() {
        val risks = RiskSignals(debug = true, vpn = true, httpProxy = true, debuggerConnected = true)
        val json = risks.toJson()

        // Flags are written as the strings "true" and "false".
        assertEquals("true", json.getString("vpn"))
        assertEquals(risks, RiskSignals.fromJson(json))
        // A boolean true is accepted, but "yes" is not, so emulator keeps its default.
        assertEquals(RiskSignals(root = true), RiskSignals.fromJson(JSONObject().put("root", true).put("emulator", "yes")))
    }

    @Test
    fun fingerprintLeavesOutAMissingSiteKeyAndSortsItsKeys() {
        val json = DeviceFingerprint("id", 1L, detail, RiskSignals(), timings = FingerprintTimings(5, mapOf("A" to 1L))).toJson()

        assertFalse(json.has("site_key"))
        // With site_key absent, the remaining keys must still be in alphabetical order.
        assertEquals(listOf("device_detail", "device_id", "library_version", "risk_signals", "timestamp", "timings"), json.keys().asSequence().toList())
        assertEquals(1L, json.getJSONObject("timings").getJSONObject("collectors").getLong("A"))
        assertTrue(json.getJSONObject("device_detail").getBoolean("unknown_sources_enabled"))
    }
}
