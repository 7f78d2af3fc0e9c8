package com.meldalor.inappmessaging.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the list of the client's in-app messages; [screenName] is the screen its footer reports. */
@Parcelize
class InAppMessagesPayload(
    val screenName: ScreenKind = ScreenKind.IN_APP_MESSAGING,
) : BaseScreenPayload(ScreenKind.IN_APP_MESSAGING)
