package encoding

/** Hex encoding of byte arrays. */
object HexUtils {
    private val DIGITS = "0123456789abcdef".toCharArray()

    /** Two lower-case hex digits per byte, high nibble first. */
    fun encodeHex(data: ByteArray): CharArray {
        val out = CharArray(data.size * 2)
        data.forEachIndexed { i, b ->
            out[i * 2] = DIGITS[(b.toInt() shr 4) and 0x0f]
            out[i * 2 + 1] = DIGITS[b.toInt() and 0x0f]
        }
        return out
    }
}
