/*
 * Maps app features to quick-games view objects by delegating entirely to
 * TopViewModelUtil.mapQuickGames.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.top.impl.fon.ui.internal.TopViewModelUtil

private class QuickGamesMapper(private val util: TopViewModelUtil) : (IAppFeatures) -> List<IViewObject> {
    override fun invoke(appFeatures: IAppFeatures): List<IViewObject> = util.mapQuickGames(appFeatures)
}
