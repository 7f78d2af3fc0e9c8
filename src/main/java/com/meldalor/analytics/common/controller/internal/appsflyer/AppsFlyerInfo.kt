/*
 * Holds conversion fields copied from the AppsFlyer data map; any missing key stays null.
 */
package com.meldalor.analytics.common.controller.internal.appsflyer

data class AppsFlyerInfo(
    val afPrt: String?,
    val afChannel: String?,
    val afAd: String?,
    val mediaSource: String?,
    val campaign: String?,
    val clickId: String?,
    val adset: String?,
)
