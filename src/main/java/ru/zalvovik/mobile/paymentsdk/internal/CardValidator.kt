package ru.zalvovik.mobile.paymentsdk.internal

import java.util.Calendar

/**
 * The new card's expiry and CVV checks (the number goes through `CpCardValidator`).
 */
internal class CardValidator {

    /**
     * [month] is 01-12 and [year] two digits; with [checkExpirationDate] the card must not have
     * expired: a card is valid to the end of its month.
     */
    fun isValidExpiry(checkExpirationDate: Boolean, month: String, year: String): Boolean {
        if (month.length != 2 || year.length != 2 || !(month + year).all { it.isDigit() }) return false
        val monthValue = month.toInt()
        if (monthValue !in 1..12) return false
        if (!checkExpirationDate) return true
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR) % 100
        val yearValue = year.toInt()
        return yearValue > currentYear || (yearValue == currentYear && monthValue >= now.get(Calendar.MONTH) + 1)
    }

    /** Three digits. */
    fun isValidCvv(cvv: String): Boolean = cvv.length == 3 && cvv.all { it.isDigit() }
}
