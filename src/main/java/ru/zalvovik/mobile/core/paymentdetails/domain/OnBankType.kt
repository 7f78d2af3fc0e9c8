package ru.zalvovik.mobile.core.paymentdetails.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Тип онбординга
 * */
@Serializable
public enum class OnBankType {

    /**
     * Кошелек Букмекера на Цифровую карту
     * */
    @SerialName("bookmakerToDigitalCard")
    BOOKMAKER_TO_DIGITAL_CARD,

    /**
     * Цифровая карта на Кошелек Букмекера
     * */
    @SerialName("digitalCardToBookmaker")
    DIGITAL_CARD_TO_BOOKMAKER,

    /**
     * Кошелек Приложения на Цифровую карту
     * */
    @SerialName("whiteLabelToDigitalCard")
    WHITE_LABEL_TO_DIGITAL_CARD,

    /**
     * Цифровая карта на Кошелек Приложения
     * */
    @SerialName("digitalCardToWhiteLabel")
    DIGITAL_CARD_TO_WHITE_LABEL,

    /**
     * Цифровая карта на Эквайринг (Реквизиты)
     * */
    @SerialName("digitalCardToAcquiring")
    DIGITAL_CARD_TO_ACQUIRING,

    /**
     * Кошелек Приложения на Приложение (по номеру кошелька)
     * */
    @SerialName("walletToWhiteLabelPurchase")
    WALLET_TO_WHITE_LABEL_PURCHASE,

    /**
     * Приложение на Приложение (по номеру Цифровой карты)
     * */
    @SerialName("walletToWalletByDigitalCardNumber")
    WALLET_TO_WALLET_BY_DIGITAL_CARD_NUMBER,

    /**
     * Приложение на Приложение (по номеру телефона)
     * */
    @SerialName("walletToWalletByPhoneNumber")
    WALLET_TO_WALLET_BY_PHONE_NUMBER

}
