package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation that has not started yet. [isPortrait]: false in the landscape (full-screen) view. */
data class TimeoutVO(
    val translationItem: VisualTranslationItem.Timeout,
    val isPortrait: Boolean = true,
) : IViewObject
