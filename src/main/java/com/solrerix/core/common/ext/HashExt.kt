/*
 * Hashes the characters with SHA-512 and writes the 64-byte digest as 128 lowercase hex
 * characters.
 */
package com.solrerix.core.common.ext

import java.security.MessageDigest

/** SHA-512 of the characters (UTF-8) as lowercase hex characters. */
fun CharArray.sha512(): CharArray {
    val bytes = MessageDigest.getInstance("SHA-512").digest(concatToString().toByteArray(Charsets.UTF_8))
    val hex = "0123456789abcdef"
    val out = CharArray(bytes.size * 2)
    bytes.forEachIndexed { i, b ->
        val v = b.toInt() and 0xFF
        out[i * 2] = hex[v ushr 4]
        out[i * 2 + 1] = hex[v and 0x0F]
    }
    return out
}
