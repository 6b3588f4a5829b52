/*
 * Defines a factory for PGP message readers, ciphers, key handles and the key registry, with a
 * shared default instance backed by DefaultPgpImplementation.
 */
package openpgp.impl

import pgp.KeyIdentifier
import pgp.PgpMessage
import crypto.KeyHandle
import crypto.KeyRegistry
import crypto.SymmetricCipher
import algorithms.SymmetricKeyAlgorithm
import java.io.InputStream

abstract class PgpImplementation {

    /**
     * Maps the algorithm to its numeric id and defers to the subclass's createBlockCipher.
     */
    fun createCipher(symmetricKeyAlgorithm: SymmetricKeyAlgorithm): SymmetricCipher =
            createBlockCipher(symmetricKeyAlgorithm.id())

    abstract fun newPacketReader(inputStream: InputStream): PgpMessage

    abstract fun createBlockCipher(algorithmId: Int): SymmetricCipher

    abstract fun getRegistry(): KeyRegistry

    abstract fun createKeyReference(key: KeyIdentifier): KeyHandle

    companion object {
        val instance: PgpImplementation = DefaultPgpImplementation()
    }

    override fun toString(): String {
        return javaClass.simpleName
    }

}
