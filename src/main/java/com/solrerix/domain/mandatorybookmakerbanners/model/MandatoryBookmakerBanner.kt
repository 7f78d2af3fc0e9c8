/*
 * Immutable value for one mandatory bookmaker banner: its type, texts, sort key, optional link and
 * free-form string parameters.
 */
package com.solrerix.domain.mandatorybookmakerbanners.model

data class MandatoryBookmakerBanner(
    val id: String,
    val type: MandatoryBookmakerBannerType,
    val caption: String,
    val note: String,
    val sortOrder: Int,
    val link: MandatoryBookmakerBannerLink?,
    val params: Map<String, String>,
)
