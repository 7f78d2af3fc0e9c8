package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ExternalConfigDto(
    @SerialName("features")
    val features: Features = Features(),
    @SerialName("user")
    val user: User = User(),
    @SerialName("commercialPages")
    val commercialPages: CommercialPagesSettings = CommercialPagesSettings(),
) {
    @Serializable
    class Features(
        @SerialName("nativeUserPages")
        val nativeUserPages: NativeUserPagesSettings = NativeUserPagesSettings(),
        @SerialName("nativeTermsAndConditions")
        val nativeTermsAndConditions: NativeTermsAndConditionsSettings = NativeTermsAndConditionsSettings(),
        @SerialName("news")
        val news: NewsSettings = NewsSettings(),
    ) {
        // Each settings class carries one flag that is on unless the config turns it off.
        @Serializable
        data class NativeUserPagesSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        @Serializable
        data class NativeTermsAndConditionsSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )

        @Serializable
        data class NewsSettings(
            @SerialName("enabled")
            val isEnabled: Boolean = true,
        )
    }
}
