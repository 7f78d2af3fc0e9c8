/*
 * Classifies a phone number after stripNonDigits, returning too short, incorrect prefix or valid.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PhoneNumberValidator {

    fun validate(phone: String): PhoneValidationResult {
        val strippedPhone = phone.stripNonDigits()
        // Length is checked before the prefix. So a stripped value of 912 gives TOO_SHORT_ERROR,
        // 8123456789 gives INCORRECT_ERROR and 9123456789 gives VALID.
        return when {
            strippedPhone.isTooShort() -> PhoneValidationResult.TOO_SHORT_ERROR
            strippedPhone.isNotStartingWithNine() -> PhoneValidationResult.INCORRECT_ERROR
            else -> PhoneValidationResult.VALID
        }
    }

    private fun String.isTooShort() = isBlank() || length < 10
    private fun String.isNotStartingWithNine() = isNotEmpty() && !startsWith(PREFIX)

    private companion object {
        private const val PREFIX: String = "9"
    }

    enum class PhoneValidationResult {
        TOO_SHORT_ERROR, INCORRECT_ERROR, VALID;

        val isValid: Boolean
            get() = this == VALID
    }
}
