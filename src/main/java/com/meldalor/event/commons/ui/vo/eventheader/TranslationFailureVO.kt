package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation the player could not start. [isPortrait]: false in the landscape (full-screen) view. */
data class TranslationFailureVO(
    val translationItem: VisualTranslationItem.Failure,
    val isPortrait: Boolean = true,
) : IViewObject
