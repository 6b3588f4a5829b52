/*
 * Supplies the default PgpImplementation, building a new message reader, block cipher or key
 * handle on each call while keeping one key registry for the object's lifetime.
 */
package openpgp.impl

import pgp.KeyIdentifier
import pgp.PgpMessage
import readers.PgpMessageReader
import crypto.KeyHandle
import crypto.SymmetricCipher
import cryptoimpl.AlgorithmRegistry
import cryptoimpl.BlockCipher
import cryptoimpl.CipherFactory
import cryptoimpl.KeyHandleImpl
import cryptoimpl.KeyRegistryImpl
import java.io.InputStream

class DefaultPgpImplementation : PgpImplementation() {

    private val cipherFactory: CipherFactory = CipherFactory()

    private val keyRegistry = KeyRegistryImpl()

    private val algorithmRegistry = AlgorithmRegistry()

    override fun newPacketReader(inputStream: InputStream): PgpMessage =
            PgpMessageReader(inputStream)

    override fun createBlockCipher(algorithmId: Int): SymmetricCipher =
            BlockCipher(algorithmId)

    override fun createKeyReference(key: KeyIdentifier): KeyHandle =
            KeyHandleImpl(key)

    /**
     * Returns the same KeyRegistryImpl on every call; the return type is narrowed from the
     * parent's KeyRegistry.
     */
    override fun getRegistry(): KeyRegistryImpl = keyRegistry

}
