/*
 * States of the favourite team list: saving, the rows to show, or a problem shown instead.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.ProblemStateVO

sealed class FavoriteTeamListState {
    /** Saving the choice. */
    object Loading : FavoriteTeamListState()

    data class Data(val teamList: List<FavoriteTeamItemVO>) : FavoriteTeamListState()

    data class Error(val error: ProblemStateVO) : FavoriteTeamListState()
}
