package ai.jalratix.deviceintel

/**
 * ErrorType - Enum representing different types of errors that can occur.
 */
enum class ErrorType {
    /**
     * Error during device ID generation
     */
    DEVICE_ID_GENERATION,

    /**
     * Error during fingerprint collection
     */
    FINGERPRINT_COLLECTION,

    /**
     * Error during network upload
     */
    UPLOAD_FAILURE,

    /**
     * Collection timeout was reached
     */
    COLLECTION_TIMEOUT,

    /**
     * SDK was not properly initialized
     */
    NOT_INITIALIZED,

    /**
     * Configuration error (invalid API key, etc.)
     */
    CONFIGURATION_ERROR,

    /**
     * Unknown or unexpected error
     */
    UNKNOWN
}
