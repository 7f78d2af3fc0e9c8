package com.meldalor.feature.helpcenter.impl.data

import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.navigation.api.screen.BaseScreenPayload
import kotlinx.parcelize.Parcelize

/** The review form of the help-centre post [postId]. */
@Parcelize
class HelpCenterArticleFeedbackPayload(val postId: String) : BaseScreenPayload(ScreenKind.HELP_CENTER_ARTICLE)
