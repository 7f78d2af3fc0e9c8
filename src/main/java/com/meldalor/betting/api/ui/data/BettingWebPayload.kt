package com.meldalor.betting.api.ui.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** Opens the web betting page at [url] (toolbar [title]) with the app's bet slip. */
@Parcelize
class BettingWebPayload(val url: String, val title: String) : BaseScreenPayload(ScreenKind.WEB_BETTING)
