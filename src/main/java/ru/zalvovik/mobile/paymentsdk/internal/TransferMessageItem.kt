package ru.zalvovik.mobile.paymentsdk.internal

/** The transfer's message row of a payment's list: the [message] shown as its title ([EditMessageDelegate]). */
internal data class TransferMessageItem(val message: String)
