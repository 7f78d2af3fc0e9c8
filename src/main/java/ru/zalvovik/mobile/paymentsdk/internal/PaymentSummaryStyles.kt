package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/** Whether the payment goes through the SBP (fast payment system), whose logo its status screen shows. */
internal fun PaymentSummary.isSupportedStyle(): Boolean = viewStyle in listOf(
    ViewStyle.SBP,
    ViewStyle.SBP_BOOKMAKER_WITHDRAWAL_C2C,
    ViewStyle.SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL,
    ViewStyle.SBP_WALLET_REFILL,
    ViewStyle.SBP_WALLET_WITHDRAWAL_C2C,
    ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_OLD,
    ViewStyle.SBP_WALLET_WITHDRAWAL_C2C_PULL,
    ViewStyle.SBP_WHITE_LABEL_REFILL,
    ViewStyle.SBP_WHITE_LABEL_WITHDRAWAL,
)
