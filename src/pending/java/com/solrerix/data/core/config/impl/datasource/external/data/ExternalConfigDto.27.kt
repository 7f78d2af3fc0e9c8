package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds the nested Features type with the payment, payment settings and PIN code settings
 * types. These hold boolean configuration flags, each defaulting to enabled.
 */
@Serializable
internal class ExternalConfigDto {
    /**
     * The "payment" key has no default, so decoding fails when it is absent. Inside it, and in the
     * other nested settings types, a missing key decodes as true, so a partial config leaves
     * features enabled rather than off. The property is private, so only code inside Features can
     * read it.
     */
    @Serializable
    data class Features(
        @SerialName("payment")
        private val payment: Payment
    ) {
        /**
         * Объект с настройками платежей
         *
         * @property isEnabled Возможность производить платежи
         */
        @Serializable
        data class Payment(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )

        /**
         * Объект с настройками платежных реквизитов
         *
         * @property isShowReceiptSettings Доступность отображения настроек паспортных банковских реквизитов
         * @property isCardEditingEnabled Доступность редактирования карт
         * @property isCardAddingEnabled Доступность добавления карт
         */
        @Serializable
        data class PaymentSettingsSettings(
            @SerialName("showReceiptSettings")
            val isShowReceiptSettings: Boolean = true,
            @SerialName("isCardAddingEnabled")
            val isCardAddingEnabled: Boolean = true,
            @SerialName("isCardEditingEnabled")
            val isCardEditingEnabled: Boolean = true
        )

        /**
         * Объект с настройками ПИН-кода
         *
         * @property isEnabled Доступность всех функций, связанных с ПИН-кодом
         */
        @Serializable
        data class PinCodeSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true
        )
    }

}
