package crypto.openpgp.signature

import crypto.openpgp.signature.KeyId
import openpgp.KeyIdentifier

/**
 * Converts this key to its [KeyId].
 */
fun KeyIdentifier.toKeyId(): KeyId {
    // Builds the KeyId from this identifier's raw id value.
    return KeyId.fromRaw(this.id)
}
