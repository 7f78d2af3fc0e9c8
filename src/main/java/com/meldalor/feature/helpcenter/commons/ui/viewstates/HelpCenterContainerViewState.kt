/*
 * Describes what the help center container shows: either a flat list of view objects or a list of
 * pages, each variant paired with a deeplink target.
 */
package com.meldalor.feature.helpcenter.commons.ui.viewstates

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact

sealed class HelpCenterContainerViewState {

    /**
     * Declared on the sealed parent, so callers can read the deeplink target without checking
     * which variant they hold.
     */
    abstract val deeplinkTarget: DeeplinkTarget

    data class PlainContent(
        val content: List<IViewObject>,
        override val deeplinkTarget: DeeplinkTarget
    ) : HelpCenterContainerViewState()

    data class Pages(
        val pages: List<HelpCenterPageVO>,
        override val deeplinkTarget: DeeplinkTarget
    ) : HelpCenterContainerViewState()

    /**
     * Both fields default to null, so DeeplinkTarget() carries neither a category nor a post.
     */
    data class DeeplinkTarget(
        val targetCategory: HelpCenterCategory? = null,
        val targetPost: HelpCenterPostCompact? = null,
    )
}
