package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/**
 * A web (page) translation. [reloadCount] changes when the translations are reloaded, so the page
 * is loaded again.
 */
data class WebTranslationVO(
    val reloadCount: Int,
    val translationItem: VisualTranslationItem.Web,
    val showAtLandscapeControls: Boolean = true,
    val showFullscreenToggle: Boolean = false,
) : AbstractTranslationVO,
    IViewObject {

    override val shouldShowOnStart: Boolean
        get() = translationItem.shouldShowOnStart
}
