package com.meldalor.feature.chat.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The support chat, reported (footer, analytics) as [screenName]. */
@Parcelize
data class ChatPayload(
    val screenName: ScreenKind = ScreenKind.CONTACT_CENTER_CHAT,
) : BaseScreenPayload(ScreenKind.CONTACT_CENTER_CHAT)
