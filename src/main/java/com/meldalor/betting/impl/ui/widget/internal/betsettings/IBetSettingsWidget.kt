/*
 * Contract for the bet settings widget. It is set up with the currency factory, app info and
 * feature flags, and given a callback for its UI events. It is then fed the authorization,
 * settings, dimming and gold bet state, and reads back the favourite bet settings.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory

/** The bet settings screen's rows as the view delegate drives them. */
interface IBetSettingsWidget {
    fun init(currencyFactory: ICurrencyFactory, appMetaInfo: IAppMetaInfo, appFeatures: IAppFeatures)
    fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit)
    fun acceptIsUserAuthorized(isUserAuthorized: Boolean)
    /**
     * A null state is allowed.
     */
    fun acceptBetSettings(betSettings: BetSettingsState?)
    fun acceptDimmingOption(dimmingOption: BetSettingsDimmingOptionVO)
    /**
     * The gold bet state may be null.
     */
    fun acceptGoldBet(goldBet: GoldBetStateVO?)
    /**
     * Returns null when there are no favourite bet settings to report.
     */
    fun getFavoriteBetSettings(): FavoriteBetsSettingsVO?
}
