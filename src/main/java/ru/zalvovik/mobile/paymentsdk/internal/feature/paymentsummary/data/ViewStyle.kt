/*
 * Lists the payment view styles as they appear in serialized data, with each constant bound to a
 * lowercase wire string through @SerialName. Decoding picks the constant whose serial name equals
 * the incoming string.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ViewStyle {

    @SerialName(value = "bank_account")
    BANK_ACCOUNT,

    @SerialName(value = "bookmaker_refill_push_card")
    BOOKMAKER_REFILL_PUSH_CARD,

    @SerialName(value = "bookmaker_refill_push_wallet")
    BOOKMAKER_REFILL_PUSH_WALLET,

    @SerialName(value = "card")
    CARD,

    @SerialName(value = "mir_pay")
    MIR_PAY,

    @SerialName(value = "mobile_input")
    MOBILE_INPUT,

    /**
     * This wire string does not follow the constant name, so searching payloads for the constant
     * name will not find it.
     */
    @SerialName(value = "white_label_withdrawal_purchase")
    MOBILE_PURCHASE,

    @SerialName(value = "sber_pay")
    SBERPAY,

    @SerialName(value = "sbp")
    SBP,

    @SerialName(value = "sbp_bookmaker_withdrawal_c2c")
    SBP_BOOKMAKER_WITHDRAWAL_C2C,

    @SerialName(value = "sbp_wallet_purchase_c2b_pull_withdrawal")
    SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL,

    @SerialName(value = "sbp_wallet_refill")
    SBP_WALLET_REFILL,

    @SerialName(value = "sbp_wallet_withdrawal_c2c")
    SBP_WALLET_WITHDRAWAL_C2C,

    @SerialName(value = "sbp_wallet_withdrawal_c2c_old")
    SBP_WALLET_WITHDRAWAL_C2C_OLD,

    @SerialName(value = "sbp_wallet_withdrawal_c2c_pull")
    SBP_WALLET_WITHDRAWAL_C2C_PULL,

    @SerialName(value = "sbp_white_label_refill")
    SBP_WHITE_LABEL_REFILL,

    @SerialName(value = "sbp_white_label_withdrawal")
    SBP_WHITE_LABEL_WITHDRAWAL,

    @SerialName(value = "tinkoff_pay")
    TINKOFF_PAY,

    @SerialName(value = "transit_purchase_withdrawal")
    TRANSIT_PURCHASE_WITHDRAWAL,

    @SerialName(value = "wallet")
    WALLET,

    @SerialName(value = "wallet_purchase_withdrawal")
    WALLET_PURCHASE_WITHDRAWAL,

    @SerialName(value = "ym")
    YM,

    UNKNOWN
}
