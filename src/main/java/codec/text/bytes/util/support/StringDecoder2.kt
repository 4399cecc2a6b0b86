package codec.text.bytes.util.support

import codec.text.bytes.util.support.text.Base64Decoder

object StringDecoder2 {

    /** Base64-decodes [src] and decrypts the result with [key]. */
    @JvmStatic
    fun decode(src: ByteArray, key: Int): String {
        // Base64 decoding runs first, so the key applies to the raw bytes.
        val s = StringDecoder.decode(Base64Decoder.decode(src, 0), key)
        return s
    }

}
