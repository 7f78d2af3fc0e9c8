/*
 * Connects a bet-settings widget to the view-model delegate. Construction sets up the widget and
 * sends its UI events to the delegate. observe() then forwards each LiveData update to the
 * matching widget method for the given lifecycle owner's lifetime. It can also save the widget's
 * favorite settings when the owner is destroyed.
 */
package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.betting.impl.ui.widget.internal.betsettings.IBetSettingsWidget
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory

internal class BetSettingsViewDelegate (private val widget: IBetSettingsWidget,
                                        private val vmDelegate: IBetSettingsVMDelegate,
                                        currencyFactory: ICurrencyFactory,
                                        appMetaInfo: IAppMetaInfo,
                                        appFeatures: IAppFeatures,
) : IBetSettingsViewDelegate {
    /**
     * Runs at construction, so the widget is set up and wired before any observe() call delivers
     * data to it.
     */
    init {
        widget.init(currencyFactory, appMetaInfo, appFeatures)
        widget.setOnEventCallback(vmDelegate::handleUiEvent)
    }

    /**
     * Registers four LiveData observers bound to lifecycleOwner, so updates stop when the owner is
     * destroyed; calling this twice with the same owner registers the handlers twice.
     */
    override fun observe(lifecycleOwner: LifecycleOwner, overrideSettingsOnDestroy: Boolean) {
        vmDelegate.apply {
            isUserAuthorized().observe(lifecycleOwner) { isAuthorized -> handleIsUserAuthorized(isAuthorized) }
            getBetSettings().observe(lifecycleOwner) { betSettings -> handleBetSettings(betSettings) }
            getDimmingOption().observe(lifecycleOwner) { dimmingOption -> handleDimmingOption(dimmingOption) }
            getGoldBet().observe(lifecycleOwner) { goldBetOpt -> handleGoldBet(goldBetOpt) }
            // The save-on-destroy observer is attached only when the caller asks for it.
            if (overrideSettingsOnDestroy) {
                lifecycleOwner.lifecycle.addObserver(OverrideSettingListener())
            }
        }
    }

    private fun handleIsUserAuthorized(isUserAuthorized: Boolean) {
        widget.acceptIsUserAuthorized(isUserAuthorized)
    }

    private fun handleBetSettings(betSettings: BetSettingsState?) {
        widget.acceptBetSettings(betSettings)
    }

    private fun handleDimmingOption(dimmingOption: BetSettingsDimmingOptionVO) {
        widget.acceptDimmingOption(dimmingOption)
    }

    /**
     * Unwraps the Optional back to a nullable value, so an empty Optional reaches the widget as
     * null.
     */
    private fun handleGoldBet(goldBetOpt: Optional<GoldBetStateVO>) = widget.acceptGoldBet(goldBetOpt.toNullable())

    inner class OverrideSettingListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // On ON_DESTROY, reads the widget's current favorite settings, which may be null, and
            // passes them to the delegate so the use case can overwrite the stored settings if it
            // allows.
            vmDelegate.overwriteBetSettingsIfPossible(widget.getFavoriteBetSettings())
        }
    }

}
