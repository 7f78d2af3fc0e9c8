/*
 * Describes a search outcome in two forms that share one set of properties, so consumers can read
 * the bundle, targets, items and flags without checking which form they hold.
 */
package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO

internal sealed class SearchResult {

    abstract val bundle: SearchCompoundUpdateBundle
    abstract val targets: List<SearchTargetVO>
    abstract val items: List<IViewObject>
    /**
     * Nullable, unlike the other collections here.
     */
    abstract val expandedTournamentIds: Set<Int>?
    abstract val shouldShowLiveOnlyToggle: Boolean
    abstract val requiresDelayedUpdate: Boolean
    abstract val couponModeBarCanBeVisible: Boolean

    data class QueryUncompleted(
        override val targets: List<SearchTargetVO>,
        override val items: List<IViewObject>,
        override val expandedTournamentIds: Set<Int>?,
        override val couponModeBarCanBeVisible: Boolean
    ) : SearchResult() {

        /**
         * Built anew by the default constructor on every read, so two reads never return the same
         * instance.
         */
        override val bundle: SearchCompoundUpdateBundle
            get() = SearchCompoundUpdateBundle()
        /**
         * An uncompleted query never shows the live-only toggle or asks for a delayed update.
         */
        override val shouldShowLiveOnlyToggle: Boolean
            get() = false
        override val requiresDelayedUpdate: Boolean
            get() = false

    }

    /**
     * Only a completed query carries its text and whether it should be saved to recent searches.
     */
    data class QueryCompleted(
        val query: String,
        val shouldSaveToRecent: Boolean,
        override val bundle: SearchCompoundUpdateBundle,
        override val targets: List<SearchTargetVO>,
        override val items: List<IViewObject>,
        override val expandedTournamentIds: Set<Int>?,
        override val shouldShowLiveOnlyToggle: Boolean,
        override val requiresDelayedUpdate: Boolean,
        override val couponModeBarCanBeVisible: Boolean
    ) : SearchResult()
}
