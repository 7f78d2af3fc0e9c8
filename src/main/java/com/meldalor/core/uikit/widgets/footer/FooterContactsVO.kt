package com.meldalor.core.uikit.widgets.footer

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The footer's contacts: phone and email buttons (opening [phoneUrl] and [emailUrl]) and the
 * contacts text, a markdown text whose links resolve against the two base URLs.
 */
data class FooterContactsVO(
    val title: IStringVO,
    val phone: IStringVO,
    val email: IStringVO,
    val contactsInfo: IStringVO,
    val phoneUrl: String,
    val emailUrl: String,
    val domainBaseUrl: String,
    val originBaseUrl: String,
)
