/*
 * Converts between byte arrays and lowercase hexadecimal strings, two characters per byte.
 */
package io.enode.link.util

abstract class DataHelper {
    companion object {
        fun bytesToHex(bytes: ByteArray): String {
            return bytes.joinToString("") { String.format("%02x", it) }
        }

        fun hexToBytes(hex: String): ByteArray {
            // An odd trailing character is ignored, and any non-hex pair makes toInt(16) throw;
            // "0aff" gives bytes 10 and -1.
            val length = hex.length / 2
            val bytes = ByteArray(length)
            for (i in 0 until length) {
                bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
            }
            return bytes
        }
    }
}
