package ai.jalratix.deviceintel

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A host app's part, with Robolectric as the host: it starts the library and prints what an app
 * gets. Run it against the stub backend as the README shows; the plain test run leaves it out.
 * Settings: -Ddeviceintel.apiKey and -Ddeviceintel.baseUrl (default: the stub on this machine).
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {

    @Test
    fun run() {
        MB_DeviceIntel.init(
            RuntimeEnvironment.getApplication(),
            MB_DeviceConfig(
                apiKey = System.getProperty("deviceintel.apiKey", "example-key"),
                baseUrl = System.getProperty("deviceintel.baseUrl", "http://127.0.0.1:8787/"),
                uploadOnGetId = true,
                errorCallback = { error -> println("Error: $error") }
            )
        )

        println("Device ID: ${MB_DeviceIntel.getDeviceId()}")
        val fingerprint = MB_DeviceIntel.getFingerprint()
        println("Fingerprint:\n${fingerprint.toString(2)}")
        MB_DeviceIntel.uploadFingerprint(fingerprint)

        Thread.sleep(5000)
        println("Pending uploads: ${MB_DeviceIntel.getPendingUploadCount()}")
    }
}
