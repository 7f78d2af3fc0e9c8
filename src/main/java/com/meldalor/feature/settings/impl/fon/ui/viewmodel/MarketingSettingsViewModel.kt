/*
 * Builds the list for the marketing-settings screen and writes each toggle change back to the
 * profile. On creation it reads the payload from saved state and sets the screen kind. It then
 * combines sign-in state, stored marketing settings and footer state into view objects, which it
 * publishes through items. Footer and system-push dialog behaviour come from the injected
 * delegates. A toggle change copies the current settings with one flag changed and passes the
 * result to the profile updater; switching push on first checks system notifications and may raise
 * the settings-dialog event.
 */
package com.meldalor.feature.settings.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.internal.MarketingSettingsViewModelUtil
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlin.UninitializedPropertyAccessException

class MarketingSettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    sessionWatcher: ISessionController.Watcher,
    private val profileSettingsController: IProfileSettingsController,
    private val systemPushSettingsDialogVMDelegate: ISystemPushSettingsDialogVMDelegate,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val appFeatures: IAppFeatures,
    private val footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IMarketingSettingsViewModel,
    IFooterVMDelegate by footerVMDelegate,
    ISystemPushSettingsDialogVMDelegate by systemPushSettingsDialogVMDelegate {

    /**
     * Filled only by the combined stream in init, so it stays empty until all three sources have
     * emitted at least once.
     */
    override val items = MutableLiveData<List<IViewObject>>()

    /**
     * Required argument under the key "payload"; if it is absent, construction fails with
     * UninitializedPropertyAccessException naming the payload class, so the screen must always be
     * opened with it set.
     */
    private val payload = savedStateHandle.get<MarketingSettingsPayload>(
        "payload"
    ) ?: throw UninitializedPropertyAccessException(
        MarketingSettingsPayload::class.java.canonicalName + " missing"
    )

    init {
        setScreen(payload.kind)
        // combineLatest emits again whenever any one source changes, so the whole list is rebuilt
        // on a sign-in, settings or footer change, and communicationItems is read again on each
        // rebuild.
        Observables
            .combineLatest(
                sessionWatcher.rxIsSignedIn,
                profileSettingsController.watcher.rxMarketingSettings,
                rxFooterState,
            )
            .map { (isSignedIn, marketingSettings, footerState) ->
                MarketingSettingsViewModelUtil.map(
                    isSignedIn = isSignedIn,
                    communicationItems = appFeatures.appSettings.marketingSettings.communicationItems,
                    marketingSettings = marketingSettings,
                    footerState = footerState,
                )
            }.subscribeTo(items)
    }

    override fun acceptMarketingToggleCheckedChange(
        type: MarketingToggle,
        isChecked: Boolean
    ) {
        // The system check runs only when push is being switched on; the stored settings are
        // updated below whatever the check finds.
        if (type == MarketingToggle.PUSH && isChecked) {
            if (!systemAppSettingsUC.readAreNotificationsEnabled()) {
                sendShowSystemPushSettingsDialogEvent()
            }
        }
        // The new settings are derived from this snapshot taken from the watcher, not from the
        // list currently shown.
        val currentSettings = profileSettingsController.watcher.marketingSettings
        // Only the toggled flag changes; the other flags keep their current values.
        val newSettings = when (type) {
            MarketingToggle.GENERAL -> currentSettings.copy(
                isEmailAdvertAccepted = isChecked,
            )
            MarketingToggle.EMAIL -> currentSettings.copy(
                isEmailAdvertAccepted = isChecked,
            )
            MarketingToggle.PUSH -> currentSettings.copy(
                isPushAdvertAccepted = isChecked,
            )
            MarketingToggle.SMS -> currentSettings.copy(
                isSmsAdvertAccepted = isChecked,
            )
            MarketingToggle.CALL -> currentSettings.copy(
                isCallAdvertAccepted = isChecked,
            )
            MarketingToggle.IN_APP -> currentSettings.copy(
                isInAppAdvertAccepted = isChecked,
            )
        }
        // The update is subscribed here and its disposable is added to onClearDisposables, which
        // ties it to the view model's lifetime.
        profileSettingsController.updater.updateMarketingSettings(newSettings).subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

}
