/*
 * Data holder for a banner link (caption, link type and target value), compared by all three
 * fields.
 */
package com.solrerix.domain.mandatorybookmakerbanners.model

data class MandatoryBookmakerBannerLink(
    val caption: String,
    val type: MandatoryBookmakerBannerLinkType,
    val value: String,
)
