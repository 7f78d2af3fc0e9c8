/*
 * Builds the list state for a favourite-team picker. All teams and the stored checked ids are
 * copied into local relays, which are then combined with the search text into a filtered, mapped
 * Data state. Toggles change only the local selection until saveChanges sends it to the save use
 * case. Both streams are disposed through the onClear disposables.
 */
package com.meldalor.feature.favoriteteam.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.api.domain.usecase.IAllFavoriteTeamsObservableUC
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamIdsObservableUC
import com.meldalor.feature.favoriteteam.api.domain.usecase.ISaveFavoriteTeamIdsUC
import com.meldalor.feature.favoriteteam.impl.fon.ui.mapper.FavoriteTeamListMapper
import com.meldalor.feature.favoriteteam.impl.fon.ui.vo.FavoriteTeamListState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class FavoriteTeamsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    allFavoriteTeamsUC: IAllFavoriteTeamsObservableUC,
    checkedFavoriteTeamIdsUC: ICheckedFavoriteTeamIdsObservableUC,
    private val saveFavoriteTeamListUC: ISaveFavoriteTeamIdsUC,
    favoriteTeamListMapper: FavoriteTeamListMapper
) : BaseViewModel(scopesProvider, schedulersProvider),
    IFavoriteTeamsViewModel {

    override val state = MutableLiveData<FavoriteTeamListState>()
    override val dismissEvent = SingleLiveEvent<Boolean>()

    /**
     * Starts empty so the first combined emission shows every team, because contains("") is always
     * true.
     */
    private val rxSearchText = BehaviorRelay.createDefault("")
    private val rxSelectedIds = BehaviorRelay.createDefault<List<Int>>(listOf())
    private val rxFavoriteTeamList = BehaviorRelay.createDefault<List<FavoriteTeam>>(listOf())

    /**
     * Any later emission from either use case replaces the local selection, dropping toggles that
     * have not been saved.
     */
    init {
        Observables.combineLatest(
            allFavoriteTeamsUC.rxAllFavoriteTeams,
            checkedFavoriteTeamIdsUC.rxCheckedFavoriteTeamIds,
        )
            .map { (favoriteTeams, selectedIds) ->
                val sortedList = favoriteTeams.sortedBy { it.name }
                // Sorting by name once here keeps the filtered list below in alphabetical order.
                rxFavoriteTeamList.accept(sortedList)
                rxSelectedIds.accept(selectedIds)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        Observables.combineLatest(
            rxFavoriteTeamList,
            rxSelectedIds,
            rxSearchText
        )
            .map { (favoriteTeams, selectedIds, searchText) ->
                val filteredList = favoriteTeams.filter { team ->
                    team.name.contains(searchText.trim(), true)
                }
                // The query is trimmed and matched ignoring case, so " bob" matches "Bobcats". The
                // mapper gets only the matching teams but the full selected id list.
                val mappedList = favoriteTeamListMapper.mapToVO(filteredList, selectedIds)
                FavoriteTeamListState.Data(mappedList)
            }.subscribeTo(state)
    }

    override fun search(text: String?) {
        rxSearchText.accept(text ?: "")
    }

    override fun toggleTeam(id: Int) {
        // The relay was created with a default, so its value is non-null here. With [3, 5],
        // toggling 5 gives [3] and toggling 7 gives [3, 5, 7].
        val currentIds = rxSelectedIds.value!!
        val selectedIds = if (currentIds.contains(id)) {
            currentIds.minus(id)
        } else {
            currentIds.plus(id)
        }
        rxSelectedIds.accept(selectedIds)
    }

    override fun saveChanges() {
        // Loading is set at once on the calling thread. The callbacks below use postValue because
        // no observeOn moves them back from the io scheduler. On success the state stays Loading
        // and only the dismiss event fires.
        state.value = FavoriteTeamListState.Loading
        saveFavoriteTeamListUC.save(rxSelectedIds.value!!)
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { instance ->
                when (instance) {
                    is FallibleInstance.Error ->
                        state.postValue(
                            FavoriteTeamListState.Error(instance.errorData.toProblemStateVO())
                        )
                    is FallibleInstance.Success ->
                        dismissEvent.postValue(true)
                }
            }.addTo(scopesProvider.onClearDisposables)
    }
}
