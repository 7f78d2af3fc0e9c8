/*
 * Lists the marketing consent channels, each with its JSON key, a title string resource and an
 * optional description; only IN_APP has a description.
 */
package com.meldalor.feature.settings.impl.fon.domain.data

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.feature.settings.impl.fon.R

enum class MarketingToggle(
    val jsonValue: String,
    val title: IStringVO,
    val description: IStringVO?
) {

    GENERAL(
        "general",
        IStringVO.Resource(R.string.drawer_marketing_general_advert),
        null
    ),
    EMAIL(
        "email",
        IStringVO.Resource(R.string.drawer_marketing_email_advert),
        null
    ),
    SMS(
        "sms",
        IStringVO.Resource(R.string.drawer_marketing_sms_advert),
        null
    ),
    PUSH(
        "push",
        IStringVO.Resource(R.string.drawer_marketing_push_advert),
        null
    ),
    CALL(
        "call",
        IStringVO.Resource(R.string.drawer_marketing_call_advert),
        null
    ),
    IN_APP(
        "inapp",
        IStringVO.Resource(R.string.drawer_marketing_in_app_advert),
        IStringVO.Resource(R.string.drawer_marketing_in_app_advert_description)
    );


    companion object {

        /**
         * Scans every entry for an exact, case-sensitive key match and returns null when none
         * matches, so "Email" or "in_app" both give null.
         */
        fun fromJsonValue(jsonValue: String): MarketingToggle? =
            values().firstOrNull { it.jsonValue == jsonValue }
    }
}
