/*
 * Pairs a blocked visual translation item with its event translation meta info as a view object.
 * There is one data-class variant for each blocked kind, Web or Hls, and each variant narrows the
 * item type.
 */
package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo

sealed class BlockedTranslationWithMetaInfoVO(
        open val translationItem: VisualTranslationItem,
        open val metaInfo: EventTranslationMetaInfo
) : IViewObject {
    data class Web(
            override val translationItem: VisualTranslationItem.WebBlocked,
            override val metaInfo: EventTranslationMetaInfo
    ) : BlockedTranslationWithMetaInfoVO(translationItem, metaInfo)

    data class Hls(
            override val translationItem: VisualTranslationItem.HlsBlocked,
            override val metaInfo: EventTranslationMetaInfo
    ) : BlockedTranslationWithMetaInfoVO(translationItem, metaInfo)

    /**
     * Declaring equals and hashCode abstract makes every subclass supply them. The data-class
     * variants generate both from their own constructor properties, so equality compares item and
     * meta info.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int
}
