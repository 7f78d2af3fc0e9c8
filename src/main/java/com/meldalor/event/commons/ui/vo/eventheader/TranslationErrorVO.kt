package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation whose stream could not be fetched. [isPortrait]: false in the landscape (full-screen) view. */
data class TranslationErrorVO(
    val translationItem: VisualTranslationItem.Error,
    val isPortrait: Boolean = true,
) : IViewObject
