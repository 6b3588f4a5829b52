package app.crypto

import com.zentano.cma.core.util.PGPUtils
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Keyed hashes for the gateway login proof. */
object CryptoUtils {
    /** HMAC-SHA256 of [message] under [key] (both UTF-8), as lower-case hex. */
    fun hmacSha256Hex(key: String, message: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /**
     * [plainText] encrypted to the app's PGP key ([PGPUtils.encryptMessage]), as armored text;
     * used for the user name sent with crash reports. Null when there is no text.
     */
    fun encrypt(plainText: String?): String? = plainText?.let { PGPUtils.encryptMessage(it) }
}
