/*
 * Exposes the checked teams' flag images from the repository behind the API interface; @Inject
 * lets Dagger build it.
 */
package com.meldalor.feature.favoriteteam.impl.fon.domain.usecase

import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC
import com.meldalor.feature.favoriteteam.impl.fon.domain.repository.IFavoriteTeamsRepository
import com.solrerix.ui.core.common.vo.IImageVO
import io.reactivex.Observable
import javax.inject.Inject

/** The checked favourite teams' flags, from the favourite teams repository. */
class CheckedFavoriteTeamFlagsObservableUC @Inject constructor(
    private val favoriteTeamsRepository: IFavoriteTeamsRepository
) : ICheckedFavoriteTeamFlagsObservableUC {
    /**
     * A getter, so each read asks the repository again for its stream.
     */
    override val rxCheckedFavoriteTeamFlags: Observable<List<IImageVO>>
        get() = favoriteTeamsRepository.rxCheckedFavoriteTeamFlags
}
