/*
 * Lists the directions money can move between bank products; each constant is decoded from, and
 * encoded as, the camelCase string in its SerialName.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.legalinfo.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Which way the money moves between bank products, as the summary and legal info report it. */
@Serializable
internal enum class OnBankType {
    @SerialName("bookmakerToDigitalCard") BOOKMAKER_TO_DIGITAL_CARD,
    @SerialName("digitalCardToBookmaker") DIGITAL_CARD_TO_BOOKMAKER,
    @SerialName("whiteLabelToDigitalCard") WHITE_LABEL_TO_DIGITAL_CARD,
    @SerialName("digitalCardToWhiteLabel") DIGITAL_CARD_TO_WHITE_LABEL,
    /**
     * This constant and DC_TO_ACQUIRING have different serial names, so the two strings decode to
     * two separate constants, and code that matches only one of them does not catch the other.
     */
    @SerialName("digitalCardToAcquiring") DIGITAL_CARD_TO_ACQUIRING,
    @SerialName("dcToAcquiring") DC_TO_ACQUIRING,
    @SerialName("walletToWhiteLabelPurchase") WALLET_TO_WHITE_LABEL_PURCHASE,
    @SerialName("walletToWalletByDigitalCardNumber") WALLET_TO_WALLET_BY_DIGITAL_CARD_NUMBER,
    @SerialName("walletToWalletByPhoneNumber") WALLET_TO_WALLET_BY_PHONE_NUMBER,
}
