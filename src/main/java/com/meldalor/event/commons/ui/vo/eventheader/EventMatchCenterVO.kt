/*
 * Wraps a match-center translation item with a reload counter and orientation flag.
 */
package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/**
 * reloadCount takes part in equality, so bumping it makes an unequal copy for the same item.
 */
data class EventMatchCenterVO(
    val reloadCount: Int,
    val translationItem: VisualTranslationItem.MatchCenter,
    val isPortrait: Boolean = true,
) : AbstractTranslationVO,
    IViewObject {

    /**
     * Read from translationItem on each access, never stored.
     */
    override val shouldShowOnStart: Boolean
        get() = translationItem.shouldShowOnStart
}
