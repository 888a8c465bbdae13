/*
 * Tests the utils helpers on their own: gzip round trips and size reading, hex digests checked
 * against fixed values, and the two ExceptionSafeExecutor wrappers, which report a throw or a
 * timeout as false or null rather than passing it up.
 */
package ai.jalratix.deviceintel.utils

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun gzipRoundTripsAndReportsTheDecompressedSize() {
        // The non-ASCII character makes the UTF-8 byte count differ from the character count, so
        // the size check below must count bytes.
        val text = "{\"device_id\":\"ü\"}".repeat(50)
        val compressed = GzipCompressor.compress(text)

        // 0x1f is the first byte of the gzip header.
        assertEquals(0x1f.toByte(), compressed[0])
        assertEquals(text, GzipCompressor.decompress(compressed))
        assertEquals(text.toByteArray().size, GzipCompressor.getDecompressedSize(compressed))
        // Input that is not gzip gives "" and -1 rather than throwing.
        assertEquals("", GzipCompressor.decompress(text.toByteArray()))
        assertEquals(-1, GzipCompressor.getDecompressedSize(text.toByteArray()))
    }

    @Test
    fun hashesMatchKnownDigests() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.sha256("abc"))
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"))
        // The String and ByteArray overloads must give the same digest.
        assertEquals(HashUtils.sha256("abc"), HashUtils.sha256("abc".toByteArray()))
        assertEquals(HashUtils.md5("abc"), HashUtils.md5("abc".toByteArray()))
    }

    @Test
    fun executeWithTimeoutIsFalseOnAThrowOrATimeout() {
        assertTrue(ExceptionSafeExecutor.executeWithTimeout(5000) {})
        assertFalse(ExceptionSafeExecutor.executeWithTimeout(5000) { error("boom") })
        // A 50 ms limit against a 30 s sleep must return false long before the sleep ends.
        assertFalse(ExceptionSafeExecutor.executeWithTimeout(50) { Thread.sleep(30_000) })
        // The timed-out task no longer holds the one shared thread
        assertTrue(ExceptionSafeExecutor.executeWithTimeout(5000) {})
    }

    @Test
    fun safeCallIsNullOnAThrowOrATimeout() = runBlocking {
        assertEquals(42, ExceptionSafeExecutor.safeCall(5000) { 42 })
        assertNull(ExceptionSafeExecutor.safeCall<Int>(5000) { error("boom") })
        assertNull(ExceptionSafeExecutor.safeCall(50) { Thread.sleep(30_000); 1 })
        // A call made after the timed-out one must still return its value.
        assertEquals(7, ExceptionSafeExecutor.safeCall(5000) { 7 })
    }
}
