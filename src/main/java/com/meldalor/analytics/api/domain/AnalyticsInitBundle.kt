package com.meldalor.analytics.api.domain

/**
 * Vendor keys the analytics start with: appKey for Adjust, appsFlyerServiceKey for AppsFlyer. A
 * null key leaves that vendor off.
 */
data class AnalyticsInitBundle(
    val appKey: String?,
    val appsFlyerServiceKey: String?,
)
