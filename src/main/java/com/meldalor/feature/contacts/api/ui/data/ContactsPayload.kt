package com.meldalor.feature.contacts.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The support contacts: phones, e-mail, support links and socials. */
@Parcelize
class ContactsPayload : BaseScreenPayload(ScreenKind.CONTACT_CENTER_CONTACTS)
