package ru.zalvovik.mobile.paymentsdk.internal

/** The header row of a payment's list ([PaymentItemDiffCallback]); it carries nothing. */
internal object HeaderItem
