package com.meldalor.betting.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the web betting page with the app's bet slip. */
@Parcelize
class BettingWebPayload : BaseScreenPayload(ScreenKind.WEB_BETTING)
