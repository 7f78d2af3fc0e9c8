/*
 * Zero-argument function object returning the fixed name "onTransferClick" on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object TransferClickName : () -> String {

    override fun invoke(): String = "onTransferClick"

}
