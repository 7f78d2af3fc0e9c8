package com.solrerix.data.core.config.impl.datasource.external.data

import kotlinx.serialization.Serializable

/**
 * Fields without a default are required when decoding; nullable fields defaulted to null may be
 * left out of the payload entirely.
 */
@Serializable
data class ExternalConfigDto(
    val features: Features,
    val language: Language,
    val branches: BranchesDto,
    val paymentService: String
) {

    @Serializable
    data class Features(
        val footer: Footer,
        val goldBetSettings: GoldBetSettings? = null
    ) {
        @Serializable
        data class Footer(
            val type: String,
            val pages: List<CommonPageDto>? = null,
            val icons: FooterIcons? = null,
            val customFooter: CustomFooter? = null
        ) {

            /**
             * Only screen must be present; type may be omitted.
             */
            @Serializable
            data class CustomFooter(val screen: String, val type: String? = null)

            @Serializable
            data class FooterIcons(val en: String?, val el: String?, val ru: String?)
        }

        @Serializable
        data class GoldBetSettings(val maxStake: Double? = null)
    }

}
