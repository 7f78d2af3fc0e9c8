package com.meldalor.core.commons.utils

import java.security.SecureRandom

/**
 * Random strings for generated ids.
 */
object RandomStringUtils {
    private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun randomAlphanumeric(count: Int): String =
        String(CharArray(count) { ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)] })
}
