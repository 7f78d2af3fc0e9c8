/*
 * Builds a message that names the server's stage, reading it afresh on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object StageUrlDescription : () -> String {
    override fun invoke() = "it's stage url. Stage name: ${InternalZalvovikPaymentSdk.server.stageName}"
}
