package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The fees' Retrofit service, created by [FeesComponents] on first access.
 */
internal interface FeesServiceApi
