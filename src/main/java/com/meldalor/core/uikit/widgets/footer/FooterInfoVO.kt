package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IStringVO

/** The footer's legal block: the age mark, its note and the licence text (links against the base URLs). */
data class FooterInfoVO(
    val age: IStringVO,
    val infoAge: IStringVO,
    val licenseInfo: IStringVO,
    val domainBaseUrl: String,
    val originBaseUrl: String,
)
