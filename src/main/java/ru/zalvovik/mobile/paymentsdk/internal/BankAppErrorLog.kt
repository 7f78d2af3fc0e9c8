package ru.zalvovik.mobile.paymentsdk.internal

import spay.sdk.api.PaymentResult

/** The log line of a bank-pay SDK error result ([PaymentResultHandler]): its message. */
internal class BankAppErrorLog(private val result: PaymentResult.Error) : () -> String {
    override fun invoke(): String = "SberPay SDK error: ${result.message}"
}
