/*
 * Builds a log line with the support phone number being dialled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SupportPhoneDialLog(private val phoneNumber: String) : Function0<String> {
    override fun invoke(): String {
        return "user clicked on support phone. Trying to dial $phoneNumber"
    }
}
