/*
 * Returns the fixed legal-info click log message when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class LegalInfoClickLambda : Function0<String> {
    override fun invoke(): String = "onLegalInfoClick"
}
