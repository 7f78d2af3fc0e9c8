package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/** The view styles of a lottery operator's payment that run against a deadline (secondsUntilExpire). */
internal val SUPPORTED_STYLES: Set<ViewStyle> = setOf(ViewStyle.CARD, ViewStyle.SBP, ViewStyle.WALLET)
