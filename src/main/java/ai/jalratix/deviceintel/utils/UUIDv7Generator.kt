/*
 * Builds UUID strings with Unix milliseconds in the top 48 bits. extractTimestamp shifts those
 * milliseconds back out.
 */
package ai.jalratix.deviceintel.utils

import java.util.UUID
import kotlin.random.Random

object UUIDv7Generator {

    fun generate(): String {
        val timestampMs = System.currentTimeMillis()
        val timestampBits = timestampMs shl 16
        
        val mostSigBits = timestampBits or 0x7000L
        
        // The top bit is set and the random part stays below 2^62, so the variant bits are always
        // 10.
        val leastSigBits = 0x8000000000000000UL.toLong() or 
            Random.nextLong(0x4000000000000000L)
        
        return UUID(mostSigBits, leastSigBits).toString()
    }

    fun extractTimestamp(uuid: String): Long {
        val parsed = UUID.fromString(uuid)
        return parsed.mostSignificantBits ushr 16
    }
}
