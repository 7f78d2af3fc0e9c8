/*
 * Builds the settings screen state for a view model and handles the user's actions on that screen.
 * At construction, six reactive sources are combined into one list of view objects for `items`.
 * The locale and visual-settings streams also feed the locale event and the button flags. Profile
 * actions first replace `items` with a loading entry. On failure they replace it with an error
 * entry. Every subscription is added to `scopesProvider.onClearDisposables`.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.debugsettings.api.domain.repository.IDebugSettingsRepository
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.internal.SettingsViewModelUtil
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.settings.api.repository.ILocaleSettingsRepository
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsVMDelegate
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.Locale
import javax.inject.Inject

/**
 * Footer and visual-settings members are forwarded to the injected delegates through Kotlin
 * interface delegation, so their calls reach those objects unchanged.
 */
class SettingsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    sessionWatcher: ISessionController.Watcher,
    private val profileSettingsController: IProfileSettingsController,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val profileController: IProfileController.Updater,
    private val visualSettingsVMDelegate: IVisualSettingsVMDelegate,
    private val localeRepository: ILocaleSettingsRepository,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val localeManager: ILocaleManager,
    private val appFeatures: IAppFeatures,
    private val debugSettingsRepository: IDebugSettingsRepository,
    private val appMetaInfo: IAppMetaInfo,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider),
    ISettingsViewModel,
    IFooterVMDelegate by footerVMDelegate,
    IVisualSettingsVMDelegate by visualSettingsVMDelegate {

    /**
     * Holds either the full settings list from the combined stream, a single loading entry or a
     * single problem entry, whichever was written last.
     */
    override val items: MutableLiveData<List<IViewObject>> = MutableLiveData()
    override val isSubmittable = MutableLiveData<Boolean>()
    override val isResetEnabled = MutableLiveData<Boolean>()
    /**
     * Receives every locale from `localeManager.rxLocale` except the first one that stream
     * delivers.
     */
    override val currentLocale = SingleLiveEvent<Locale>()

    init {
        setScreen(ScreenKind.SETTINGS)

        // Following RxKotlin's `combineLatest`, nothing reaches `items` until all six sources have
        // emitted at least once. After that, a change in any source rebuilds the whole list from
        // the latest value of each.
        Observables.combineLatest(
            sessionWatcher.rxIsSignedIn,
            profileSettingsController.watcher.rxMarketingSettings,
            localeManager.rxLocale,
            rxVisualSettingsState,
            debugSettingsRepository.rxDebugSettings,
            rxFooterState
        )
            .map { (isSignedIn, marketingSettings, locale, visualSettingsState, debugSettings, footerState) ->
                SettingsViewModelUtil.map(
                    appMetaInfo = appMetaInfo,
                    isSignedIn = isSignedIn,
                    communicationItems = appFeatures.appSettings.marketingSettings.communicationItems,
                    currentLocale = locale,
                    localeStates = localeRepository.localeStates,
                    marketingSettings = marketingSettings,
                    visualSettingsItems = visualSettingsState.items,
                    settingsMode = visualSettingsState.mode,
                    isPinCodeAvailable = appFeatures.pinCode.isEnabled,
                    isResponsibleGamblingAvailable = appFeatures.responsibleGambling.isEnabled
                            && appMetaInfo.appVariant != AppVariant.FON_CY,
                    isDebugSettingsAvailable = debugSettings.isAvailable,
                    footerState = footerState
                )
            }
            .subscribeTo(items)

        // The skipped first value keeps `currentLocale` from firing for the locale already in
        // effect at subscription, so only later changes produce an event.
        localeManager.rxLocale
            .skip(1)
            .subscribeTo(currentLocale)

        rxVisualSettingsState
            .map { it.isConfirmButtonEnabled }
            .subscribeTo(isSubmittable)

        rxVisualSettingsState
            .map { it.isResetButtonEnabled }
            .subscribeTo(isResetEnabled)
    }

    /**
     * Copies the current marketing settings and changes a single flag, then sends the result for
     * saving; nothing here writes to `items`.
     */
    override fun acceptMarketingToggleCheckedChange(type: MarketingToggle, isChecked: Boolean) {
        val newSettings: MarketingSettings = with(profileSettingsController.watcher.marketingSettings) {
            // This `when` is an expression with no `else`, so every `MarketingToggle` must be
            // handled here. For example, `SMS` with `isChecked = false` keeps every other flag and
            // sets only `isSmsAdvertAccepted` to false.
            when (type) {
                // General and e-mail toggles control the same setting
                MarketingToggle.GENERAL -> copy(isEmailAdvertAccepted = isChecked)
                MarketingToggle.EMAIL -> copy(isEmailAdvertAccepted = isChecked)
                MarketingToggle.IN_APP -> copy(isInAppAdvertAccepted = isChecked)
                MarketingToggle.SMS -> copy(isSmsAdvertAccepted = isChecked)
                MarketingToggle.PUSH -> copy(isPushAdvertAccepted = isChecked)
                MarketingToggle.CALL -> copy(isCallAdvertAccepted = isChecked)
            }
        }

        // No error handler is attached, so a failed update leaves the screen unchanged.
        profileSettingsController.updater.updateMarketingSettings(newSettings)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun setLocale(locale: Locale) {
        localeManager.updateApplicationLocale(locale)
    }

    /**
     * The loading entry stays in `items` until the combined stream emits again or an error swaps
     * in the problem entry. On success the profile is fetched again, and that fetch can fail
     * separately.
     */
    override fun updateHideBetsProfit(hideBetsProfit: Boolean) {
        showSponsorLoading()
        profileSettingsController.updater.updateHideBetsProfit(hideBetsProfit)
            .doOnSuccess { updateProfile() }
            .doOnError { showProblemState() }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Shows the same loading entry as `updateHideBetsProfit` before fetching the profile.
     */
    override fun reloadProfile() {
        showSponsorLoading()
        updateProfile()
    }

    /**
     * Only failures are handled here; a successful fetch writes nothing to `items` directly.
     */
    private fun updateProfile() {
        profileController
            .profile()
            .doOnError { showProblemState() }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Replaces the whole list with one problem entry that has a visible button, using `postValue`
     * so it can run from any thread the error arrives on.
     */
    private fun showProblemState() {
        items.postValue(
            listOf(
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.general_error),
                    description = IStringVO.Resource(R.string.err_unknown),
                    isButtonVisible = true
                )
            )
        )
    }

    /**
     * Takes the provider's next logo and next flag loader each time, so repeated calls may show
     * different entries.
     */
    private fun showSponsorLoading() {
        val viewObjects = listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.nextLogo,
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
            )
        )
        // With LiveData's `postValue`, if another post lands before the main thread delivers this
        // one, only the later value is seen.
        items.postValue(viewObjects)
    }
}
