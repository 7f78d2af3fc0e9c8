/*
 * Zero-argument function object that always returns the fixed name "handleSberPay".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object HandleSberPayName : () -> String {

    override fun invoke(): String = "handleSberPay"

}
