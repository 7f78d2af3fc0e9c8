package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A video (HLS) translation without overlay info, as in the landscape view and picture-in-picture. */
data class HlsTranslationVO(
    val reloadCount: Int,
    val translationItem: VisualTranslationItem.Hls,
    val showAtLandscapeControls: Boolean = true,
) : AbstractTranslationVO,
    IViewObject {

    override val shouldShowOnStart: Boolean
        get() = translationItem.shouldShowOnStart
}
