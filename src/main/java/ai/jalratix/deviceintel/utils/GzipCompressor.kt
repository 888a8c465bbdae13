/*
 * Compresses and decompresses GZIP data held in memory and never throws. On failure, compress
 * returns the plain UTF-8 bytes, decompress returns an empty string and getDecompressedSize
 * returns -1. compress UTF-8-encodes the text and hands it to compressBytes.
 */
package ai.jalratix.deviceintel.utils

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GzipCompressor {

    fun compress(data: String): ByteArray {
        return try {
            compressBytes(data.toByteArray(Charsets.UTF_8))
        } catch (e: Exception) {
            log("Compression failed: ${e.javaClass.simpleName}")
            data.toByteArray(Charsets.UTF_8)
        }
    }

    fun compressBytes(data: ByteArray): ByteArray {
        return try {
            val bos = ByteArrayOutputStream(data.size)
            // Closing the GZIP stream through use writes its trailer, so bos.toByteArray() must
            // come after the block or the output is incomplete.
            GZIPOutputStream(bos).use { gzipOut ->
                gzipOut.write(data)
                gzipOut.flush()
            }
            bos.toByteArray()
        } catch (e: Exception) {
            log("Byte compression failed: ${e.javaClass.simpleName}")
            // The input is returned unchanged, and nothing marks it as differing from compressed
            // output.
            data
        }
    }

    fun decompress(compressedData: ByteArray): String {
        return try {
            // Input that is not GZIP fails here on the header check, giving "".
            val gzipIn = GZIPInputStream(ByteArrayInputStream(compressedData))
            // use{} closes the stream when reading throws too
            gzipIn.use { gzipIn.bufferedReader(Charsets.UTF_8).readText() }
        } catch (e: Exception) {
            log("Decompression failed: ${e.javaClass.simpleName}")
            ""
        }
    }

    /**
     * Streams through a 1 KB buffer, so the decompressed data is never held whole; for example,
     * 2500 bytes are read as 1024 + 1024 + 452.
     */
    fun getDecompressedSize(compressedData: ByteArray): Int {
        return try {
            val gzipIn = GZIPInputStream(ByteArrayInputStream(compressedData))
            gzipIn.use {
                var total = 0
                val buffer = ByteArray(1024)
                var bytesRead: Int
                while (gzipIn.read(buffer).also { bytesRead = it } != -1) {
                    total += bytesRead
                }
                total
            }
        } catch (e: Exception) {
            -1
        }
    }

    private fun log(message: String) {
        Log.d("MB_DeviceIntel", "[GzipCompressor] $message")
    }
}
