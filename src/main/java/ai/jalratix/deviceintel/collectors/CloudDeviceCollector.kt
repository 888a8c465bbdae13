package ai.jalratix.deviceintel.collectors

import android.os.Build

/**
 * Detects if the device is a cloud/virtual environment
 */
class CloudDeviceCollector {

    private val cloudHostKeywords = listOf(
        "aws", "azure", "gcp", "googlecloud", "amazon", "ec2", "lambda",
        "cloud", "digitalocean", "linode", "vultr", "heroku", "firebase", "cloudflare"
    )

    /**
     * Entries are uppercased before matching against the uppercased model and product, so their
     * own case does not matter.
     */
    private val cloudDeviceModels = listOf("AWS", "Azure", "GCP", "Cloud")

    fun isCloudDevice(): Boolean {
        // A null field becomes an empty string, which matches no keyword or prefix.
        val host = Build.HOST?.lowercase() ?: ""
        val model = Build.MODEL?.uppercase() ?: ""
        val product = Build.PRODUCT?.uppercase() ?: ""

        // Check if model contains cloud keywords
        if (cloudDeviceModels.any { model.contains(it.uppercase()) }) return true

        // Check if product contains cloud keywords
        if (cloudDeviceModels.any { product.contains(it.uppercase()) }) return true

        // Check if host contains cloud keywords
        if (cloudHostKeywords.any { host.contains(it) }) return true

        // Check for known cloud host patterns (e.g., ip-xxx-xxx-xxx)
        if (host.startsWith("ip-") || host.startsWith("ec2-")) return true

        return false
    }
}
