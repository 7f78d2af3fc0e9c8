package com.meldalor.inappmessaging.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the list of the client's in-app messages. */
@Parcelize
class InAppMessagesPayload : BaseScreenPayload(ScreenKind.IN_APP_MESSAGING)
