package com.meldalor.event.commons.ui.vo.eventheader

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

/** A translation refused for want of a bet or balance; [useBettingTermsV2] picks the wording. */
data class BalanceErrorVO(
    val translationItem: VisualTranslationItem.BalanceError,
    val useBettingTermsV2: Boolean,
) : IViewObject
