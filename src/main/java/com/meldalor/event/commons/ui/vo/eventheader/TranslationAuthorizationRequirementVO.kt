package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation that needs the user to sign in. [isPortrait]: false in the landscape (full-screen) view. */
data class TranslationAuthorizationRequirementVO(
    val translationItem: VisualTranslationItem.NotAuthorized,
    val isPortrait: Boolean = true,
) : IViewObject
