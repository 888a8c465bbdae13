/*
 * Hashes strings or byte arrays into lowercase hex with SHA-256 or MD5 through MessageDigest,
 * using a new digest on each call so no state is shared. If getting or running the digest throws,
 * each method returns an 8-character fallback hash instead.
 */
package ai.jalratix.deviceintel.utils

import java.security.MessageDigest

object HashUtils {

    private const val SHA256 = "SHA-256"
    private const val MD5 = "MD5"

    fun sha256(input: String): String {
        return try {
            val digest = MessageDigest.getInstance(SHA256)
            val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
            // Each byte becomes two hex digits, so SHA-256 yields 64 characters and MD5 yields 32.
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            fallbackHash(input)
        }
    }

    fun sha256(data: ByteArray): String {
        return try {
            val digest = MessageDigest.getInstance(SHA256)
            val hashBytes = digest.digest(data)
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            // The fallback hashes the array's printed form, such as "[1, 2]", not its raw bytes.
            fallbackHash(data.contentToString())
        }
    }

    fun md5(input: String): String {
        return try {
            val digest = MessageDigest.getInstance(MD5)
            val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            fallbackHash(input)
        }
    }

    fun md5(data: ByteArray): String {
        return try {
            val digest = MessageDigest.getInstance(MD5)
            val hashBytes = digest.digest(data)
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            fallbackHash(data.contentToString())
        }
    }

    fun String.hash(): String = sha256(this)

    private fun fallbackHash(input: String): String {
        var hash = 0L
        for (char in input) {
            // Masking keeps the value within 32 bits. For "a" it is 97, printed as "00000061".
            hash = (hash * 31 + char.code) and 0xFFFFFFFFL
        }
        return hash.toULong().toString(16).padStart(8, '0')
    }
}
