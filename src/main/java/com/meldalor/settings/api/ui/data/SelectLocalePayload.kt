package com.meldalor.settings.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the choice of the app's language. */
@Parcelize
class SelectLocalePayload : BaseScreenPayload(ScreenKind.SELECT_LOCALE)
