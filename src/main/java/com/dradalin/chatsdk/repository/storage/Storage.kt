/*
 * Saves strings in SharedPreferences, encrypting each written value with a Keystore key through
 * CryptoManager and marking it with a prefix, so reads can tell encrypted values from plain ones.
 * Longs and Gson-serialised objects go through the same string path. The constructor makes sure
 * the key exists before any read or write. When the key is reported invalidated or unrecoverable,
 * handleInvalidKey deletes it and creates a new one, after which values encrypted with the old key
 * read back as the caller's default.
 */
package com.dradalin.chatsdk.repository.storage

import android.content.SharedPreferences
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.core.content.edit
import com.dradalin.chatsdk.ASAPPLog
import com.google.gson.Gson
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.UnrecoverableKeyException

internal class Storage(
    private val sharedPreferences: SharedPreferences,
    val gson: Gson,
    private val keyStoreProvider: KeyStoreProvider,
) {
    companion object {
        internal val TAG = Storage::class.java.simpleName
        internal const val KEY_DEVICE = "chat.device"
        internal const val KEY_SETTINGS = "chat.settings"
        internal const val KEY_SESSION = "chat.session"
        internal const val KEY_FILE_UPLOAD_SETTINGS = "chat.fileupload.settings"
        internal const val KEY_METRICS_ID = "chat.metrics.client.id"
        internal const val KEY_CHAT_INSTEAD_ID = "chat.instead.id"
        internal const val KEY_CHAT_INSTEAD_TIMESTAMP = "chat.instead.timestamp"
        private const val ENCRYPTED_PREFIX = "enc:"
    }

    init {
        CryptoManager.ensureKeyExists(keyStoreProvider)
    }

    private fun decrypt(storedValue: String): String? {
        // A value without the prefix is returned unchanged, such as one that setString stored in
        // plain text after encryption failed.
        if (!storedValue.startsWith(ENCRYPTED_PREFIX)) {
            return storedValue
        }

        val encryptedPayload = storedValue.removePrefix(ENCRYPTED_PREFIX)
        return try {
            val secretKey = CryptoManager.getSecretKey(keyStoreProvider)
            CryptoManager.performDecryption(encryptedPayload, secretKey)
        } catch (e: KeyPermanentlyInvalidatedException) {
            handleInvalidKey(e)
            ASAPPLog.w(TAG, "Decryption failed: key invalidated. Data is unrecoverable.", e)
            null
        } catch (e: UnrecoverableKeyException) {
            handleInvalidKey(e)
            ASAPPLog.w(TAG, "Decryption failed: key is unrecoverable. Data is unrecoverable.", e)
            null
        } catch (e: GeneralSecurityException) {
            ASAPPLog.e(TAG, "Decryption failed due to cryptographic error.", e)
            null
        } catch (e: IllegalArgumentException) {
            ASAPPLog.e(TAG, "Decryption failed: malformed input.", e)
            null
        }
    }

    /**
     * allowRetry permits one key regeneration; a key failure on the second attempt throws
     * IllegalStateException, which setString catches.
     */
    private fun encrypt(plainText: String, allowRetry: Boolean = true): String {
        return try {
            val secretKey = CryptoManager.getSecretKey(keyStoreProvider)
            ENCRYPTED_PREFIX + CryptoManager.performEncryption(plainText, secretKey)
        } catch (e: KeyPermanentlyInvalidatedException) {
            if (!allowRetry) {
                throw IllegalStateException("Encryption failed after key regeneration.", e)
            }
            handleInvalidKey(e)
            encrypt(plainText, allowRetry = false)
        } catch (e: UnrecoverableKeyException) {
            if (!allowRetry) {
                throw IllegalStateException("Encryption failed after key regeneration.", e)
            }
            handleInvalidKey(e)
            encrypt(plainText, allowRetry = false)
        } catch (e: GeneralSecurityException) {
            // Other cryptographic errors throw without touching the key.
            throw IllegalStateException("Encryption failed due to a cryptographic error.", e)
        }
    }

    // Drops the broken key entry and creates a fresh one
    private fun handleInvalidKey(cause: Exception) {
        // A KeyStore must be loaded before its entries can be deleted.
        val keyStore: KeyStore = keyStoreProvider.get().apply { load(null) }
        keyStore.deleteEntry("asapp_secure_key")
        CryptoManager.ensureKeyExists(keyStoreProvider)
        ASAPPLog.w(TAG, "Key was invalidated and has been regenerated. Previously encrypted data is unrecoverable.", cause)
    }

    fun clear() {
        sharedPreferences.edit {
            clear()
        }
    }

    /**
     * Parses the decrypted string; a missing key, a failed decryption or text such as "abc" gives
     * default.
     */
    fun getLong(key: String, default: Long = 0): Long {
        val stringValue: String? = getString(key, null)
        return stringValue?.toLongOrNull() ?: default
    }

    /**
     * A missing key or a failed decryption gives default, but a stored empty string comes back as
     * "" and not as default.
     */
    fun getString(key: String, default: String? = null): String? {
        val encrypted = sharedPreferences.getString(key, null)
        return encrypted?.let {
            decrypt(it) ?: run {
                ASAPPLog.w(TAG, "Failed to decrypt value for key: $key. Returning default.")
                null
            }
        } ?: default
    }

    /**
     * reified makes T::class.java available, and because the function is public and inline it can
     * only reach public members, which is why gson is not private.
     */
    inline fun <reified T> getObject(key: String): T? {
        val json = getString(key) ?: return null
        return try {
            // A parse failure is logged with the raw JSON and returns null.
            gson.fromJson(json, T::class.java)
        } catch (ex: Exception) {
            ASAPPLog.e(TAG, "(getObject) Failed to parse object for key: $key.\nRaw: $json", ex)
            null
        }
    }

    fun remove(key: String) {
        sharedPreferences.edit {
            remove(key)
        }
    }

    fun setLong(key: String, value: Long?) {
        if (value == null) {
            remove(key)
        } else {
            setString(key, value.toString())
        }
    }

    fun setString(key: String, value: String?) {
        // Null is stored as an encrypted empty string, not removed; remove(key) or setLong(key,
        // null) deletes the entry instead.
        val stringValue = value ?: ""
        val valueToStore = try {
            encrypt(stringValue)
        } catch (e: Exception) {
            ASAPPLog.w(TAG, "Encryption failed. Storing plain text for key: $key", e)
            value ?: ""
        }

        sharedPreferences.edit {
            putString(key, valueToStore)
        }
    }

    fun <T> setObject(key: String, value: T) {
        // A null object goes through setString as null and is therefore stored as an empty string.
        val json = if (value != null) {
            gson.toJson(value)
        } else {
            null
        }
        setString(key, json)
    }
}
