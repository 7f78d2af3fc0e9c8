/*
 * Reports whether the entire string matches the shared email regular expression.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EmailValidator {

    fun isValidEmail(email: String): Boolean {
        return EmailPatterns.emailPattern.matcher(email).matches()
    }
}
