package com.meldalor.feature.feedback.api.ui

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The feedback form; [screenName] is the screen its footer reports (the form itself unless told). */
@Parcelize
class FeedbackPayload(
    val screenName: ScreenKind = ScreenKind.FEEDBACK,
) : BaseScreenPayload(ScreenKind.FEEDBACK)
