package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The fees' Retrofit service, created by [PaymentComponents2] on first access.
 */
internal interface FeesServiceApi
