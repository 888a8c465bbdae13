/*
 * Holds memory and storage figures as strings, with units and format set by whatever builds it.
 */
package ai.jalratix.deviceintel.collectors

data class MemoryInfo(
    val totalMemory: String,
    val availableMemory: String,
    val totalStorage: String,
    val availableStorage: String
)
