/*
 * Groups payment summary view styles: a fixed list of five styles, and a check for whether a
 * summary's style is one of eight SBP-named styles.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal val viewStyles = listOf(
    ViewStyle.CARD,
    ViewStyle.SBERPAY,
    ViewStyle.SBP,
    ViewStyle.TINKOFF_PAY,
    ViewStyle.TRANSIT_PURCHASE_WITHDRAWAL
)

/**
 * Builds the eight-entry list on every get and checks membership by equality. ViewStyle.SBP is the
 * only style that is also in viewStyles.
 */
internal val PaymentSummary.isSbpStyle: Boolean
    get() = viewStyle in listOf(
        ViewStyle.SBP,
        ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C,
        ViewStyle.SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL,
        ViewStyle.SBP_WALLET_REFILL,
        ViewStyle.SBP_WALLET_WITHDRAWAL_C2C,
        ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_PULL,
        ViewStyle.SBP_WHITE_LABEL_REFILL,
        ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL
    )
