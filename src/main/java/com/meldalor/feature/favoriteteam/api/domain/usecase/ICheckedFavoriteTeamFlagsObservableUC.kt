package com.meldalor.feature.favoriteteam.api.domain.usecase

import com.solrerix.ui.core.common.vo.IImageVO
import io.reactivex.Observable

/** The flags of the favourite teams the user has checked, as they change. */
interface ICheckedFavoriteTeamFlagsObservableUC {
    val rxCheckedFavoriteTeamFlags: Observable<List<IImageVO>>
}
