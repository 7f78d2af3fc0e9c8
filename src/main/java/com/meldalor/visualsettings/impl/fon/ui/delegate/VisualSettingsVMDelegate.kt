/*
 * Drives a visual settings screen with Rx relays. Favourite disciplines, the stored event view
 * mode, the profile and the theme id are merged into one relay of edited settings, which user
 * actions then change and save. The mode relay uses switchMap to pick either the main settings
 * state or a discipline-selection state, and pushes the result to rxVisualSettingsState. The
 * selection state is built from the disciplines for the current locale, the chosen ids and the
 * search text. Entering selection mode seeds the chosen ids from the current favourites, and
 * saving writes them back and returns to the main mode.
 */
package com.meldalor.visualsettings.impl.fon.ui.delegate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.ext.combineLatest
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.domain.manager.EventEntry
import com.meldalor.core.commons.domain.manager.IEventEntryRegistrationManager
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamsObservableUC
import com.meldalor.line.commons.domain.usecase.IGetDisciplinesUC
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.fon.ui.data.VisualSettings
import com.meldalor.visualsettings.impl.fon.ui.viewmodel.VisualSettingsVMUtil
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

class VisualSettingsVMDelegate @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val getDisciplinesUC: IGetDisciplinesUC,
    private val profileController: IProfileController.Watcher,
    private val visualFavoriteSettingsRepository: IVisualFavoriteSettingsRepository,
    private val eventEntryRegistration: IEventEntryRegistrationManager,
    private val themeManager: IThemeManager,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
    private val localeManager: ILocaleManager,
    private val getFavouriteTeamsUC: ICheckedFavoriteTeamsObservableUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val favoriteDisciplinesUC: IFavoriteDisciplinesUC
) : BaseVMDelegate(schedulerProvider, scopesProvider), IVisualSettingsVMDelegate {

    /**
     * Starts empty so the selection stream's combineLatest can emit before the user types
     * anything.
     */
    private val rxSearchText = BehaviorRelay.createDefault("")
    /**
     * Defaults to MAIN so the state switch below starts on mainStream right away.
     */
    private val rxSettingsMode = BehaviorRelay.createDefault(VisualSettingsMode.MAIN)

    /**
     * Holds the settings as edited on screen. It has no initial value, so mainStream and the
     * favourite-teams merge wait until the first load in init emits.
     */
    private val rxModifiedSettings = BehaviorRelay.create<VisualSettings>()

    /**
     * Holds the ids being toggled on the selection screen, apart from the saved favourites, until
     * saveFavoriteDisciplines commits them.
     */
    private val rxSelectedFavouriteDisciplineState =
        BehaviorRelay.createDefault(SelectedFavouriteDisciplineState.default())

    /**
     * An empty default lets the selection state be built before any disciplines arrive.
     */
    private val rxAllDisciplinesStream =
        BehaviorRelay.createDefault<List<Discipline>>(emptyList())

    override val rxVisualSettingsState = BehaviorRelay.create<VisualSettingsState>()

    override val settingsMode = MutableLiveData<VisualSettingsMode>()

    /**
     * Carries a chosen theme id as a one-off event; saveTheme only posts it here and does not
     * store it.
     */
    override val themeChangedEvent = SingleLiveEvent<String>()

    init {
        // Each locale emission fetches the upcoming-line disciplines again in that language, so
        // the selection list follows the locale.
        localeManager.rxLocale
            .flatMapSingle {
                getDisciplinesUC
                    .getDisciplinesUC(
                        it.language,
                        LineType.UPCOMING
                    )
            }.observeOn(schedulerProvider.uiScheduler)
            .subscribe { rxAllDisciplinesStream.accept(it) }
            .addTo(scopesProvider.onClearDisposables)

        // Any emission from the four sources rebuilds the settings. On error, the chain logs it
        // and emits a table-mode default with no favourites and hideBetProfit false.
        // onErrorReturnItem then completes, so later source changes no longer reach the relay.
        Observables.combineLatest(
            favoriteDisciplinesUC.rxFavoriteDisciplines,
            favoriteDisciplinesUC.rxIsUpdateNeeded,
            visualFavoriteSettingsRepository.rxViewEventMode,
            profileController.rxProfile
        ).subscribeOn(schedulerProvider.ioScheduler)
            .map { (favoriteDisciplines, needUpdate, viewEventMode, optionalProfile) ->
                val profile = optionalProfile.toNullable()
                // When the use case reports that an update is needed, the current favourites are
                // written back through addFavoriteDisciplines.
                if (needUpdate) {
                    saveFavoriteDisciplines(favoriteDisciplines)
                }
                // favoriteTeams is left empty here because teams come from a separate stream; the
                // subscriber keeps any teams the relay already holds.
                VisualSettings(
                    // nothing saved yet: fall back to discipline 1
                    favoriteDisciplines = if (favoriteDisciplines.isEmpty() && !visualFavoriteSettingsRepository.existSavings()) setOf(
                        1
                    ) else favoriteDisciplines,
                    visualEventMode = viewEventMode,
                    theme = themeManager.themeId,
                    favoriteTeams = listOf(),
                    hideBetProfit = profile?.hideBetsProfit ?: false
                )
            }.doOnError(Timber::e)
            .onErrorReturnItem(
                VisualSettings(
                    emptySet(),
                    VisualEventMode.TABLE,
                    themeManager.themeId,
                    emptyList(),
                    false
                )
            )
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe { bundle ->
                rxModifiedSettings.accept(
                    bundle.copy(favoriteTeams = rxModifiedSettings.value?.favoriteTeams ?: bundle.favoriteTeams)
                )
            }
            .addTo(scopesProvider.onClearDisposables)

        // take(1) delays this merge until settings have loaded, so value is set before the copy.
        // The combiner drops the settings, so each later teams emission is copied into whatever
        // settings are current.
        Observables.combineLatest(
            getFavouriteTeamsUC.rxCheckedFavoriteTeams,
            rxModifiedSettings.take(1)
        ) { favouriteTeams, _ -> favouriteTeams }
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe { favouriteTeams ->
                rxModifiedSettings.accept(rxModifiedSettings.value.copy(favoriteTeams = favouriteTeams))
            }.addTo(scopesProvider.onClearDisposables)

        // Maps every settings change to the main screen state on the computation scheduler.
        // isSignedIn is read at mapping time, so a sign-in change alone does not re-emit.
        val mainStream = rxModifiedSettings
            .observeOn(schedulerProvider.computationScheduler)
            .map {
                VisualSettingsVMUtil.mapToState(
                    modifiedBundle = it,
                    appMetaInfo = appMetaInfo,
                    appFeatures = appFeatures,
                    isSignedIn = sessionWatcher.isSignedIn,
                    hideBetProfit = it.hideBetProfit
                )
            }

        // Recomputes when any of its four inputs changes: the saved favourites act as the initial
        // selection and the relay state as the current one.
        val selectDisciplineStream: Observable<VisualSettingsState> =
            Observables.combineLatest(
                rxAllDisciplinesStream,
                rxModifiedSettings.map { it.favoriteDisciplines },
                rxSelectedFavouriteDisciplineState,
                rxSearchText
            ).observeOn(schedulerProvider.computationScheduler)
                .map { (disciplines, initiallySelectedDisciplineIds, currentlySelectedDisciplineIds, search) ->
                    VisualSettingsVMUtil.mapToState(
                        disciplines,
                        initiallySelectedDisciplineIds,
                        currentlySelectedDisciplineIds,
                        search
                    )
                }

        // switchMap drops the previous mode's stream on each mode change, so only the active
        // mode's states reach rxVisualSettingsState.
        rxSettingsMode
            .observeOn(schedulerProvider.ioScheduler)
            .switchMap {
                when (it) {
                    VisualSettingsMode.MAIN -> mainStream
                    VisualSettingsMode.SELECT_DISCIPLINES -> selectDisciplineStream
                }
            }
            .doOnError(Timber::e)
            .doOnNext(rxVisualSettingsState)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Every switch to SELECT_DISCIPLINES reseeds the selection from the current favourites,
        // which discards toggles left unsaved on an earlier visit.
        rxSettingsMode.filter { it == VisualSettingsMode.SELECT_DISCIPLINES }
            .subscribe { initSelectedDisciplineFromSettings() }
            .addTo(scopesProvider.onClearDisposables)

        // settingsMode is fed only through this call.
        subscribeTo(
            rxSettingsMode.doOnError(Timber::e),
            settingsMode
        )
    }

    override fun proceedToMode(mode: VisualSettingsMode) {
        rxSettingsMode.accept(mode)
    }

    override fun search(text: String?) {
        rxSearchText.accept(text.orEmpty())
    }

    override fun disciplineToggle(id: Int) {
        // The id set is copied before editing, so states that were already emitted keep their
        // own set.
        rxSelectedFavouriteDisciplineState.value?.apply {
            // For example, with ids {1, 3}, toggling 3 gives {1} and toggling 5 gives {1, 5}; each
            // toggle also sets isSortedBefore to true.
            val editedDisciplines = currentlySelectedDisciplineIds.toMutableSet()
            if (editedDisciplines.contains(id)) {
                editedDisciplines.remove(id)
            } else {
                editedDisciplines.add(id)
            }
            rxSelectedFavouriteDisciplineState.accept(
                copy(currentlySelectedDisciplineIds = editedDisciplines, isSortedBefore = true)
            )
        }
    }

    override fun changeMode(mode: VisualEventMode) {
        // Returning early on the same mode avoids a repeated save and a repeated appearance-event
        // mark.
        if (mode == rxModifiedSettings.value.visualEventMode) return

        rxModifiedSettings.value.copy(
            visualEventMode = mode
        ).also {
            rxModifiedSettings.accept(it)
            saveVisualMode(mode)
        }
    }

    override fun changeTheme(id: String) {
        // Returning early on the same theme keeps themeChangedEvent from firing again for a theme
        // already applied.
        if (rxModifiedSettings.value.theme == id) return

        rxModifiedSettings.value.copy(
            theme = id
        ).also {
            rxModifiedSettings.accept(it)
            saveTheme(id)
        }
    }


    override fun saveFavoriteDisciplines() {
        val favoriteDisciplines =
            rxSelectedFavouriteDisciplineState.value.currentlySelectedDisciplineIds

        // The selected ids are copied into a new HashSet so later toggles do not change the
        // committed favourites.
        rxModifiedSettings.value?.copy(
            favoriteDisciplines = HashSet(favoriteDisciplines)
        )?.also {
            rxModifiedSettings.accept(it)
        }
        // Going back to MAIN makes switchMap resume mainStream, which now carries the new
        // favourites.
        rxSettingsMode.accept(VisualSettingsMode.MAIN)
        saveFavoriteDisciplines(favoriteDisciplines)
    }

    /**
     * Clears the favourites in the settings, in storage and in the selection state, so both
     * screens show none selected.
     */
    override fun resetFavoriteDisciplines() {
        rxModifiedSettings.value?.copy(
            favoriteDisciplines = emptySet()
        )?.also {
            rxModifiedSettings.accept(it)
        }
        saveFavoriteDisciplines(emptySet())
        rxSelectedFavouriteDisciplineState.value?.copy(
            currentlySelectedDisciplineIds = HashSet(),
            isSortedBefore = true
        )?.also {
            rxSelectedFavouriteDisciplineState.accept(it)
        }
    }

    /**
     * Writes all three values even if they did not change. saveTheme therefore posts the theme
     * event and marks the appearance entry again.
     */
    override fun saveSettings() {
        rxModifiedSettings.value.let {
            saveFavoriteDisciplines(it.favoriteDisciplines)
            saveVisualMode(it.visualEventMode)
            saveTheme(it.theme)
        }
    }

    /**
     * The current and sorted id sets both start as copies of the favourites, and isSortedBefore is
     * false until the first toggle or reset.
     */
    private fun initSelectedDisciplineFromSettings() {
        val favoriteDisciplines =
            rxModifiedSettings.value.favoriteDisciplines

        rxSelectedFavouriteDisciplineState.value?.copy(
            currentlySelectedDisciplineIds = favoriteDisciplines.toMutableSet(),
            isSortedBefore = false,
            sortedSelectedDisciplineIds = favoriteDisciplines.toMutableSet()
        )
            ?.also {
                rxSelectedFavouriteDisciplineState.accept(it)
            }

    }

    /**
     * Nothing waits for completion; the disposable is held until the scope clears.
     */
    private fun saveFavoriteDisciplines(disciplines: Set<Int>) {
        favoriteDisciplinesUC.addFavoriteDisciplines(disciplines)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * The appearance entry is marked only after the repository write completes.
     */
    private fun saveVisualMode(mode: VisualEventMode) {
        visualFavoriteSettingsRepository.setViewEventMode(mode)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .doOnComplete {
                eventEntryRegistration.markEventAsHappened(
                    EventEntry.VisualSettingsAppearance
                )
            }.subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * The entry is marked right away, with no write to wait for, because the theme is only handed
     * to observers of themeChangedEvent.
     */
    private fun saveTheme(themeID: String) {
        themeChangedEvent.postValue(themeID)
        eventEntryRegistration.markEventAsHappened(EventEntry.VisualSettingsAppearance)
    }
}
