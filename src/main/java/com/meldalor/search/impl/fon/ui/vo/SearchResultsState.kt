package com.meldalor.search.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO

/** The results list with its target tabs, the live-only toggle and the bet slip's bar. */
data class SearchResultsState(
    val targets: List<SearchTargetVO>,
    val items: List<IViewObject>,
    val shouldShowLiveOnlyToggle: Boolean,
    val requiresDelayedUpdate: Boolean,
    val couponModeBarCanBeVisible: Boolean
)
