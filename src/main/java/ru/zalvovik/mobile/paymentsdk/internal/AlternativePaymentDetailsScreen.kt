package ru.zalvovik.mobile.paymentsdk.internal

/** A DSL payment's details: the web widget ([WebFallbackScreen] → [WebFallbackFragment]). */
internal typealias AlternativePaymentDetailsScreen = WebFallbackScreen
