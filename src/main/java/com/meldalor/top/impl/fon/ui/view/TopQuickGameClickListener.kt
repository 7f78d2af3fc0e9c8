/*
 * Click listener that hands each tapped quick-game type to the fragment's onQuickGameItemClick.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType

internal class TopQuickGameClickListener(
    private val topFragment: TopFragment
) : (TopQuickGamesType) -> Unit {
    override fun invoke(type: TopQuickGamesType) {
        topFragment.onQuickGameItemClick(type)
    }
}
