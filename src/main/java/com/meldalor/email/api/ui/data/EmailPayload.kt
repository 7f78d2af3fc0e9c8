package com.meldalor.email.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The e-mail change screen. */
@Parcelize
class EmailPayload : BaseScreenPayload(ScreenKind.EMAIL)
