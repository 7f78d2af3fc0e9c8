/*
 * Reward list view objects plus a scroll-to-top flag, with a shared empty default.
 */
package com.solrerix.ui.bonuses.impl.main.data

import com.solrerix.ui.core.common.vo.IViewObjectV2

data class RewardListState(
    val items: List<IViewObjectV2>,
    val scrollToTop: Boolean,
) {
    companion object {
        /**
         * Always returns the same cached instance.
         */
        val default: RewardListState
            get() = defaultState
        private val defaultState = RewardListState(
            emptyList(),
            false,
        )
    }
}
