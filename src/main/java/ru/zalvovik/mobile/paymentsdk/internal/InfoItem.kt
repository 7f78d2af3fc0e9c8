package ru.zalvovik.mobile.paymentsdk.internal

/** A labelled row of payment information, under the name the legal-info and summary screens use. */
internal typealias InfoItem = PaymentInfoItem
