package com.meldalor.feature.helpcenter.impl.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The help centre's search. */
@Parcelize
class HelpCenterSearchPayload(val screenName: ScreenKind = ScreenKind.HELP_CENTER_SEARCH) :
    BaseScreenPayload(ScreenKind.HELP_CENTER_SEARCH)
