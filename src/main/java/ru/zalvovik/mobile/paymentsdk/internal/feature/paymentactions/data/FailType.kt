/*
 * Lists the failure reasons a payment action can carry, each bound to the exact string used on the
 * wire by kotlinx.serialization. Decoding matches input against the @SerialName values, not the
 * constant names, so a constant and its wire string can differ.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Matching is case-sensitive by default, and with default Json settings a reason string missing
 * from this list makes decoding throw rather than fall back to UNKNOWN.
 */
@Serializable
internal enum class FailType {
    @SerialName(value = "fail")
    FAIL,

    @SerialName(value = "noMoney")
    NO_MONEY,

    @SerialName(value = "accountBalanceExceeded")
    ACCOUNT_BALANCE_EXCEEDED,

    @SerialName(value = "accountInvalid")
    ACCOUNT_INVALID,

    @SerialName(value = "authError")
    AUTH_ERROR,

    @SerialName(value = "accountDisabled")
    ACCOUNT_DISABLED,

    @SerialName(value = "rejected")
    REJECTED,

    @SerialName(value = "amountMaxLimitExceeded")
    AMOUNT_MAX_LIMIT_EXCEEDED,

    @SerialName(value = "amountMinLimitExceeded")
    AMOUNT_MIN_LIMIT_EXCEEDED,

    @SerialName(value = "cardLocked")
    CARD_LOCKED,

    @SerialName(value = "walletLocked")
    WALLET_LOCKED,

    @SerialName(value = "cardLimitExceeded")
    CARD_LIMIT_EXCEEDED,

    @SerialName(value = "walletLimitExceeded")
    WALLET_LIMIT_EXCEEDED,

    @SerialName(value = "walletDisabled")
    WALLET_DISABLED,

    @SerialName(value = "cardDisabled")
    CARD_DISABLED,

    @SerialName(value = "timeout")
    TIMEOUT,

    @SerialName(value = "gateTimeout")
    GATE_TIMEOUT,

    @SerialName(value = "phoneRejected")
    PHONE_REJECTED,

    @SerialName(value = "cardRejected")
    CARD_REJECTED,

    @SerialName(value = "walletRejected")
    WALLET_REJECTED,

    @SerialName(value = "inProgress")
    IN_PROGRESS,

    /**
     * The constant name and its wire string differ here. Renaming the constant leaves the JSON
     * format unchanged, but editing the string stops existing payloads from matching.
     */
    @SerialName(value = "disabled3ds")
    DISABLE_3DS,

    @SerialName(value = "cancel")
    CANCEL,

    @SerialName(value = "accountLocked")
    ACCOUNT_LOCKED,

    @SerialName(value = "accountLimitExceeded")
    ACCOUNT_LIMIT_EXCEEDED,

    /**
     * The wire string is one word, unlike the two-part constant name.
     */
    @SerialName(value = "blacklisted")
    BLACK_LISTED,

    @SerialName(value = "selfSetLimitExceeded")
    SELF_SET_LIMIT_EXCEEDED,

    @SerialName(value = "smsLimitExceeded")
    SMS_LIMIT_EXCEEDED,

    @SerialName(value = "fullIdentificationRequired")
    FULL_IDENTIFICATION_REQUIRED,

    @SerialName(value = "invalidCustomer")
    INVALID_CUSTOMER,

    /**
     * This value is produced only when the input literally carries this string. It is not a
     * catch-all for unlisted reasons.
     */
    @SerialName(value = "unknown")
    UNKNOWN
}
