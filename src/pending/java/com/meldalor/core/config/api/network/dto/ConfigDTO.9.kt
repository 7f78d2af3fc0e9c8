package com.meldalor.core.config.api.network.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ConfigDTO : Serializable {

    data class Features(
        @SerializedName("payment")
        val payment: Payment,
        @SerializedName("lottery")
        val lottery: Lottery,
        @SerializedName("offers")
        val offers: Offers
    ) {

        /**
         * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps true
         * when "enabled" is absent.
         */
        data class Payment(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class Lottery(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        )

        /**
         * No parameter has a default, so there is no no-arg constructor and Gson skips the Kotlin
         * constructor; a missing key gives false or 0, not an error.
         */
        data class Offers(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("offerVersionUpdate")
            val offerVersionUpdate: Long
        )

        class MatchCenterEventStatistics(
            @SerializedName("enabled") val isEnabled: Boolean = false
        ) : Serializable

        /**
         * Gson skips the constructor here, so a missing "hosts" leaves the list null despite its
         * non-null type.
         */
        data class LandingCookies(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("hosts")
            val hosts: List<String>
        )

        data class LandingDeeplinks(
            @SerializedName("enabled")
            val isEnabled: Boolean,
            @SerializedName("hosts")
            val hosts: List<String>
        )

        data class LanguageSelectorOnLaunch(
            @SerializedName("enabled")
            val isEnabled: Boolean = false
        )

        /**
         * Reads "feature_enabled", not "enabled" like its siblings, so a payload carrying only
         * "enabled" leaves this false.
         */
        data class MandatoryBookmakerBanner(
            @SerializedName("feature_enabled")
            val isEnabled: Boolean = false
        )

        data class NativeRulesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        )

        data class NativeTermsAndConditionsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        )

        data class NativeUserPagesSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        )

        data class NewsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true
        ) : Serializable

        data class PaymentSettingsSettings(
            @SerializedName("enabled")
            val isEnabled: Boolean = true,
            @SerializedName("showReceiptSettings")
            val isShowReceiptSettings: Boolean = true,
            @SerializedName("isCardAddingEnabled")
            val isCardAddingEnabled: Boolean = true,
            @SerializedName("isCardEditingEnabled")
            val isCardEditingEnabled: Boolean = true
        ) : Serializable
    }
}
