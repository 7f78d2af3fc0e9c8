package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo

/** A video (HLS) translation in the header with its score line and statistics overlay. */
data class HlsTranslationWithMetaInfoVO(
    val reloadCount: Int,
    val translationItem: VisualTranslationItem.Hls,
    val metaInfo: EventTranslationMetaInfo,
) : AbstractTranslationVO,
    IViewObject {

    override val shouldShowOnStart: Boolean
        get() = translationItem.shouldShowOnStart
}
