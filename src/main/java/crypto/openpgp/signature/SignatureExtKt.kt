package crypto.openpgp.signature

import dates.plus
import fingerprints.Fingerprint
import java.util.Date
import model.RevocationStatus
import model.SignatureAlgorithm
import model.SignatureType
import openpgp.Signature
import readers.SignatureReader
import revocation.RevocationReasons

/**
 * Returns the issuer Fingerprint of the Signature, or null if the
 * signature does not contain one.
 */
val Signature.fingerprint: Fingerprint?
    get() = SignatureReader.getIssuerFingerprint(this)

/**
 * Returns the expiration date for the key based on the information
 * associated with the given signature: the key creation date plus the
 * key expiration time, or null if the signature has none.
 */
fun Signature.getKeyExpiration(keyCreationDate: Date): Date? {
    // The expiration time counts from key creation, not signature creation; e.g. a creation date
    // plus 86400 seconds gives one day later. Null when the signature carries no key expiration
    // time.
    return SignatureReader.getKeyExpirationTime(this)?.let { keyCreationDate + it.seconds }
}

/**
 * The date that the signature expires, or null if not expiring.
 */
val Signature.signatureExpiration: Date?
    get() = SignatureReader.getSignatureExpirationTime(this)?.let { creationTime + it.seconds }

/**
 * The algorithm of this signature, looked up by its algorithm id.
 */
val Signature.signatureAlgorithm: SignatureAlgorithm
    get() = SignatureAlgorithm.fromId(algorithm)

/**
 * A signature without an expiration never expires, and the expiration instant itself already
 * counts as expired (>=).
 */
fun Signature.isExpiredAt(referenceTime: Date): Boolean {
    return signatureExpiration?.let { referenceTime >= it } ?: false
}

/**
 * Returns true if this signature is a key, subkey or certification revocation
 * whose revocation reason, if present, is a valid one.
 */
val Signature.isRevocation: Boolean
    get() = when (SignatureType.fromCode(type)) {

        // Only these three types can be revocations; any other type is false whatever reason it
        // carries.
        SignatureType.KEY_REVOCATION,
        SignatureType.SUBKEY_REVOCATION,
        SignatureType.CERTIFICATION_REVOCATION -> {
            val reason = SignatureReader.getRevocationReason(this)

            // Without a reason the revocation applies; with one, only if the reason is valid.
            if (reason != null) {
                RevocationReasons.isValidRevocation(reason.value)
            } else {
                true
            }
        }

        else -> false
    }

fun Signature.hasType(type: SignatureType): Boolean {
    // Compares decoded types, so any codes that decode to the same SignatureType match.
    return SignatureType.fromCode(this.type) == type
}

/**
 * Returns the [RevocationStatus] given by this [Signature]: unknown for a null signature,
 * revoked for a revocation, otherwise valid since the signature's creation time.
 */
fun Signature?.status(): RevocationStatus {
    if (this == null) {
        return RevocationStatus.unknown()
    }

    // Revocation is checked first, so a revoked signature never reports a validity start.
    return when {
        isRevocation -> RevocationStatus.revoked()

        else -> RevocationStatus.validSince(creationTime)
    }
}
