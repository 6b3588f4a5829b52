/*
 * Encrypts a text message to one embedded OpenPGP public key with PGPainless and returns the
 * ASCII-armored ciphertext. encryptMessage parses the certificate on each call and sets the
 * library's signature hash policy. It then builds encryption options for that single recipient. It
 * pipes the message's UTF-8 bytes through the encryption stream and reads the armored text from an
 * in-memory buffer.
 */
package com.zentano.cma.core.util

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import org.bouncycastle.util.io.Streams
import org.pgpainless.PGPainless
import org.pgpainless.algorithm.HashAlgorithm
import org.pgpainless.encryption_signing.EncryptionOptions
import org.pgpainless.encryption_signing.ProducerOptions
import org.pgpainless.policy.Policy
import timber.log.Timber

object PGPUtils {
    /**
     * Armored public key block used as the only recipient; it must remain a parseable certificate,
     * since reading it is the first step of every encryption.
     */
    const val CMA_CERT = """-----BEGIN PGP PUBLIC KEY BLOCK-----
Version: BCPG v1.52

mQENBFZGTI8DCACfFYZmVrkiKzQjR0zBtz42OL6Hr4I+0/iHvujxw+vOxA/G7Cy0
+28E7/5RgGG1CYJXYEceQEsHyvpEa8ezEzU// aNh6S3FJVM8C7WyWHcmyh4m8IKO
UGYV0SCyVrz0rGQu+xQu3cvtjBvQ4IL4DIzjR9SoQw0zT+Vp9Gg4yFHSXeCVhqI/
NIqOtmcNWK/kVBT71k/aQ/NVKtrRKAJIIw22WvGfnNQaLdSWEeTo7NzcsZZd7aDU
s6zvf5rS2YQvIr9XOq709VM8RbfC14lpAAF1leANGuHnxV9p8EcskmGAH4pslSbs
4FVNgex88OnC1IA9LqsDjER4lJx3/qNI3T0pABEBAAG0FWViaWxsQGNhYmxldmlz
aW9uLmNvbYkBKAQTAwIAEgUCVkZMnAIbAwKLCQKVCAIeAQAKCRBp0tizpepmNDCJ
CACBQATvN7NKhc9MomFreNGcbQuCfSEnE0U2v7yFbVaIMEI6RtHThxbt8A2+E5bw
sqUZ9f/FvOs+4Ivqk79K5MuVIQ+NKqBsi3brz2u2BxyR3SaXVpUlfn1Mt3K2Krga
vLRH9jz1OK0arwRrQkZMPB0N55Cb0kJlrl20jPjrPKVkXnNdomg/WP7+VaWsXUlt
tS/3IGsbqnoSpGRgqTg508y+l2bT8myYoaqjk9yEgpkzLMebNKcxfFa4kDdrjf1I
nHtBcr1CeMzhcvI7Ag+cNkowmIluRyWvcOM/twZaITt2QY6RggIixpR52zPp572X
oq7Nkhxh4AKYwzt9BK7mV8b5uQENBFZGTJwCCACl7z7R1rbiGQ0rA5aRinmSwR8C
boUoYtwwyTF9fvofoQfQyaiU0Z4LkTU+RJ0XLXFjyfQ/weEuLp+sDiDkzhbKxIha
6ZnBgaCUCXRsvPq/nb1fqJuxtLyZ8gmYxcCGQkuNNN0LNC5GChV+bhp/Zlra4WzW
EkjxXbKtKGBU1Vq0v14cMnd1JUXQTVn2brE3SuPkT7WUtTgCpfgoPdJKyep83vnc
FIKrJXw486haGU6T8xaZSA8rv/7fYK/+958CvqUsOrKqMhZMQhp8wQwUHGDLrvp7
2/1pGh6bmElCMnEtrWc1HQ6nMEykhed823W4LW9/j5cTMY8x80cOtSV422VXABEB
AAGJAR8EGAMCAAkFAlZGTJwCGwwACgkQadLYs6XqZjSCfQf/XYhTbLICW84LMFVe
6L/3FvW0jln8NVguP0jre8X/4lZVW6WfGx0AJKGwN0bmm+YxbJa0V8QK3TJrykuD
ThTD4bWQiEsDBllvXPuF30X8RAhGlb/AgSkksSMBri8ZOpRfD+FrJWMvnI30KFfY
jhWWTgu6Dc2irQtaTG1cmxaAIaFwiS/iQJYFWchHPhxPXZC4Oh4Xk/u2KphR8x0K
d70L8ibWpEOyocKd4+m+tCJiTs7wkmgvRgm8Ozw8qBV+PVlX/FbWTtHpMyTrZYLb
6xGsbnaOHtN8dpGYC0LARjXriUZ/g38OX6vL20Ko8QZgn/gHr4EGSa1K0+WJcCGa
1mSasg==
=Y9xj
-----END PGP PUBLIC KEY BLOCK-----
"""

    fun encryptMessage(message: String): String {
        val pubKeyInput = PGPainless.readKeyRing().publicKeyRing(CMA_CERT)
        val outputStream = ByteArrayOutputStream()
        // This sets PGPainless's process-wide policy, so it affects every later signature check in
        // the app, not just this call; SHA-512 is the default and the list holds the accepted
        // hashes.
        PGPainless.getPolicy().setSignatureHashAlgorithmPolicy(Policy.HashAlgorithmPolicy(HashAlgorithm.SHA512,
            listOf(HashAlgorithm.SHA512,HashAlgorithm.SHA384, HashAlgorithm.SHA256,HashAlgorithm.SHA224,HashAlgorithm.SHA1)
        ))

        // Each step is guarded by let, so a null at any stage leaves pgpEncryptor null.
        val pgpEncryptor = pubKeyInput?.let {
            var pubKey = EncryptionOptions.encryptCommunications().addRecipient(it)
            var encKey = pubKey?.let { keyRing ->
                ProducerOptions.encrypt(keyRing).setAsciiArmor(true)
            }
            encKey?.let { publicKey ->
                PGPainless.encryptAndOrSign().onOutputStream(outputStream).withOptions(publicKey)
            }
        }

        val byteInputStream = message.toByteArray(StandardCharsets.UTF_8).inputStream()
        Streams.pipeAll(byteInputStream, pgpEncryptor)
        // The encryption stream writes its final packets and armor footer only on close, so
        // outputStream must not be read before this line.
        pgpEncryptor?.close()


        // The armored ciphertext is also written to the debug log before being returned.
        return outputStream.toString().apply {
            Timber.d(this)
        }
    }
}
