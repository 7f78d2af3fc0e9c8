package com.meldalor.core.commons.payload

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The results of finished events. */
@Parcelize
class ResultsPayload : BaseScreenPayload(ScreenKind.RESULTS)
