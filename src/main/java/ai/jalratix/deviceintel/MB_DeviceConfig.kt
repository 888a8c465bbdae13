package ai.jalratix.deviceintel

/**
 * Configuration for Device Intelligence SDK
 *
 * @property apiKey API key (empty by default)
 * @property uploadOnGetId Whether to upload fingerprint when getId() is called
 * @property debugMode Enable debug logging
 * @property collectionTimeoutMs Timeout for fingerprint collection in milliseconds
 * @property retryCount Number of retry attempts for failed uploads
 * @property baseUrl API base URL for uploads
 * @property compressEnabled Enable gzip compression for uploads
 * @property errorCallback Optional callback for error handling
 */
data class MB_DeviceConfig(
    val apiKey: String = "",
    val uploadOnGetId: Boolean = true,
    val debugMode: Boolean = true,
    val collectionTimeoutMs: Long = 5000,
    val retryCount: Int = 13,
    val baseUrl: String = "https://fp.deviceintel.example/",
    val compressEnabled: Boolean = true,
    val errorCallback: ErrorCallback? = null
)
