package com.dradalin.chatsdk.repository.storage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.dradalin.chatsdk.ASAPPLog
import java.security.GeneralSecurityException
import java.security.UnrecoverableKeyException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM encryption of Storage values with the key "asapp_secure_key" of the key store that
 * KeyStoreProvider gives. An encrypted value is Base64 of the 12-byte IV followed by the cipher
 * text.
 */
internal object CryptoManager {
    private val TAG = CryptoManager::class.java.simpleName
    private const val KEY_ALIAS = "asapp_secure_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12
    private const val TAG_LENGTH_BITS = 128

    /**
     * Creates the key in the provider's key store when it is missing. Failures are logged; Storage
     * then keeps values as plain text.
     */
    fun ensureKeyExists(keyStoreProvider: KeyStoreProvider) {
        try {
            val keyStore = keyStoreProvider.get().apply { load(null) }
            if (keyStore.containsAlias(KEY_ALIAS)) return
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, keyStore.provider)
            keyGenerator.init(
                KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build()
            )
            keyGenerator.generateKey()
        } catch (e: GeneralSecurityException) {
            ASAPPLog.w(TAG, "(ensureKeyExists) Unable to create the storage key", e)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun getSecretKey(keyStoreProvider: KeyStoreProvider): SecretKey {
        val keyStore = keyStoreProvider.get().apply { load(null) }
        return keyStore.getKey(KEY_ALIAS, null) as? SecretKey
            ?: throw UnrecoverableKeyException("Missing key $KEY_ALIAS")
    }

    @Throws(GeneralSecurityException::class)
    fun performEncryption(plainText: String, secretKey: SecretKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(cipher.iv + encrypted, Base64.NO_WRAP)
    }

    @Throws(GeneralSecurityException::class)
    fun performDecryption(encryptedPayload: String, secretKey: SecretKey): String {
        val bytes = Base64.decode(encryptedPayload, Base64.NO_WRAP)
        require(bytes.size > IV_LENGTH) { "Encrypted payload too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(TAG_LENGTH_BITS, bytes, 0, IV_LENGTH)
        )
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }
}
