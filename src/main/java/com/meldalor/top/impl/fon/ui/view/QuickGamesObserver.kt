/*
 * Observer that passes each emitted quick-games list, including an empty one, straight to the
 * fragment's updateQuickGames.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.core.api.ui.vo.IViewObject

internal class QuickGamesObserver(
    private val topFragment: TopFragment
) : (List<IViewObject>) -> Unit {
    override fun invoke(quickGames: List<IViewObject>) {
        topFragment.updateQuickGames(quickGames)
    }
}
