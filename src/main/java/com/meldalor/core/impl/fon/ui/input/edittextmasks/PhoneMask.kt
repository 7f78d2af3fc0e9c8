package com.meldalor.core.impl.fon.ui.input.edittextmasks

import com.solrerix.ui.core.common.ext.DEFAULT_PHONE_MASK

/**
 * The phone number format of a market: the display mask ('#' = one digit), the longest formatted
 * text, and the prefix that stays in the field.
 */
enum class PhoneMask(
    val countryCode: String,
    val mask: String,
    val maxLength: Int?,
    val stickyPrefix: String?,
) {
    RU("7", DEFAULT_PHONE_MASK, DEFAULT_PHONE_MASK.length, "+7"),
    BY("375", "+### (##) ###-##-##", 19, "+375"),
    ;

    companion object {
        /** The market of the number by its country code; a number of no known market keeps the Russian format. */
        fun inferFromMarket(phoneNumber: String): PhoneMask {
            val digits = phoneNumber.filter(Char::isDigit)
            return values().sortedByDescending { it.countryCode.length }
                .firstOrNull { digits.startsWith(it.countryCode) } ?: RU
        }
    }
}
