package com.solrerix.worldcup.impl.fon.ui.delegate

import com.meldalor.core.api.ui.vo.IViewObject
import io.reactivex.Observable

/** The world cup screen's news block: the news row and its divider, or nothing without news. */
interface IWorldCupNewsVMDelegate {
    val rxNewsState: Observable<List<IViewObject>>
}
