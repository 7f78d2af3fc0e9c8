package ru.zalvovik.mobile.paymentsdk.internal

/** A DSL payment's details: the web widget ([FragmentFactory22] → [WebFallbackFragment]). */
internal typealias AlternativePaymentDetailsScreen = FragmentFactory22
