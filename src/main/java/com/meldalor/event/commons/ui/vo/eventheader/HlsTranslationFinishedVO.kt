package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A video translation that has ended. [isPortrait]: false in the landscape (full-screen) view. */
data class HlsTranslationFinishedVO(
    val translationItem: VisualTranslationItem.HlsCompleted,
    val isPortrait: Boolean = true,
) : IViewObject
