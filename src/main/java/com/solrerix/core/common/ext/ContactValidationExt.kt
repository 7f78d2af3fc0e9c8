package com.solrerix.core.common.ext

import android.util.Patterns

/** Whether the text is an e-mail address (name@domain.zone); blank or missing text is not. */
fun CharSequence?.isValidEmail(): Boolean =
    !isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Whether the text is a whole international phone number: only digits and the usual separators
 * (`+`, spaces, brackets, dashes), with 11 to 15 digits (the country code included).
 */
fun String.phoneNumberIsValid(): Boolean {
    if (any { !it.isDigit() && it !in PHONE_SEPARATORS }) return false
    return count(Char::isDigit) in 11..15
}

private const val PHONE_SEPARATORS = "+ ()-"

/** The same check as [String.phoneNumberIsValid], for a text that may be missing (never valid). */
@JvmName("isPhoneNumberValid")
fun phoneNumberIsValid(phoneNumber: String?): Boolean = phoneNumber?.phoneNumberIsValid() == true
