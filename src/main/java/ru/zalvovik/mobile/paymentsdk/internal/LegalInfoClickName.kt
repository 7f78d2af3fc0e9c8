/*
 * Zero-argument function object returning the fixed name "onLegalInfoClick" on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LegalInfoClickName : () -> String {

    override fun invoke(): String = "onLegalInfoClick"

}
