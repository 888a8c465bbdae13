package ai.jalratix.deviceintel

/**
 * DeviceIntelError - Represents an error that occurred during SDK operations.
 *
 * This class encapsulates all relevant information about failures that can occur,
 * such as network errors, collection timeouts, or initialization problems.
 */
data class DeviceIntelError(
    /**
     * The type of error that occurred
     */
    val type: ErrorType,

    /**
     * A descriptive message about what went wrong
     */
    val message: String,

    /**
     * The underlying exception or cause, if available
     */
    val cause: Throwable? = null
) {
    /**
     * Returns a string representation of the error.
     */
    override fun toString(): String {
        // A null cause adds nothing; a cause without a message still adds " (null)". Example:
        // "UPLOAD_FAILURE: upload failed (timeout)".
        return "$type: $message${if (cause != null) " (${cause.message})" else ""}"
    }
}
