/*
 * Plain holder for four CPU descriptors, each stored as text.
 */
package ai.jalratix.deviceintel.collectors

data class CpuInfo(
    val cpuProcessor: String,
    val cpuHardware: String,
    val coresCount: String,
    val abiType: String
)
