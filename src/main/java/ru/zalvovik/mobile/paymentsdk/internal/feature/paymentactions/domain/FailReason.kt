package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

/** The failure as the host reads it: the title and the message, the blank ones left out. */
internal val PaymentAction.Fail.fullReason: String
    get() = listOf(title, message).filter { it.isNotBlank() }.joinToString(". ")
