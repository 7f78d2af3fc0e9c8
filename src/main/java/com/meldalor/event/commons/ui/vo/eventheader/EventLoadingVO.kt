package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation that is still loading. [isPortrait]: false in the landscape (full-screen) view. */
data class EventLoadingVO(
    val translationItem: VisualTranslationItem.Loading,
    val isPortrait: Boolean = true,
) : IViewObject
