/*
 * Enumerates banner link types, each paired with an integer code that fromContentValue maps back
 * to its constant.
 */
package com.solrerix.domain.mandatorybookmakerbanners.model

enum class MandatoryBookmakerBannerLinkType(val contentValue: Int) {
    EXTERNAL(1),
    DEEPLINK(2),
    ;

    companion object {
        /**
         * Linear search over the constants, so an unknown code such as 3 yields null rather than
         * throwing.
         */
        fun fromContentValue(value: Int): MandatoryBookmakerBannerLinkType? {
            return values().find { it.contentValue == value }
        }
    }
}
