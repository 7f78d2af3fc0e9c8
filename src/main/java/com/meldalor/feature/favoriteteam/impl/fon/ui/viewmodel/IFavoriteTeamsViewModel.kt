package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamListState

interface IFavoriteTeamsViewModel : IViewModel {
    val state: LiveData<FavoriteTeamListState>

    /** Fires once the choice is saved. */
    val dismissEvent: LiveData<Boolean>

    /** Shows the teams whose name contains [text] (null or blank: all). */
    fun search(text: String?)

    /** Checks or unchecks the team [id]. */
    fun toggleTeam(id: Int)

    fun saveChanges()
}
