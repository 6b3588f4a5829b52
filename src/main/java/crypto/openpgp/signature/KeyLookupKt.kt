package crypto.openpgp.signature

import fingerprints.Fingerprint
import openpgp.KeyIdentifier
import openpgp.KeyStore
import openpgp.Signature

/**
 * Looks up the key with the given fingerprint in the keystore.
 */
fun KeyStore.findKeyByFingerprint(fingerprint: Fingerprint): KeyIdentifier? {
    // Only the key id taken from the fingerprint is passed to the keystore lookup.
    return lookupKeyId(fingerprint.keyId)
}

/**
 * Looks up the key used by the given Signature, using the issuer fingerprint if possible, or
 * otherwise using the Signature key id to lookup the key information by key id in the
 * keystore.
 */
fun KeyStore.findKeyBySignature(
    signature: Signature
): KeyIdentifier? {

    // first use the fingerprint subpacket if available
    signature.fingerprint?.let { fp ->
        val key = findKeyByFingerprint(fp)
        // A fingerprint that matches no key does not end the search; control falls through to the
        // key id lookup below.
        if (key != null) {
            return key
        }
    }

    // otherwise try by keyId
    return lookupKeyIdOrNull(signature.keyId)
}
