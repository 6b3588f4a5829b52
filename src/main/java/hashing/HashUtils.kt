package hashing

import java.security.MessageDigest

/** Message digests for the gateway login. */
object HashUtils {
    /** SHA-1 digest of the UTF-8 bytes of [data]. */
    fun sha(data: String): ByteArray =
        MessageDigest.getInstance("SHA-1").digest(data.toByteArray(Charsets.UTF_8))
}
