package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.solrerix.ui.core.common.ext.setViewTreeIsEnabled

/**
 * The bet settings screen's rows: a note for a signed-out client, the "stake as the previous one"
 * and the handicap/total changes switches, and the favourite stakes (for a signed-in client);
 * dimmed rows take no input. The fast bet and gold bet rows wait (README).
 */
class BetSettingsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), IBetSettingsWidget {

    private val notAuthorizedTv = MaterialTextView(context).apply { setText(R.string.bet_settings_not_authorized) }
    private val newBetSumByPreviousWidget = BetSettingNewBetSumByPreviousWidget(context)
    private val handicapTotalWidget = BetSettingHandicapTotalWidget(context)
    private val favoriteBetWidget = BetSettingFavoriteBetWidget(context).apply { visibility = GONE }
    private lateinit var currencyFactory: ICurrencyFactory
    private lateinit var appMetaInfo: IAppMetaInfo
    private lateinit var appFeatures: IAppFeatures

    init {
        orientation = VERTICAL
        addView(notAuthorizedTv)
        addView(newBetSumByPreviousWidget)
        addView(handicapTotalWidget)
        addView(favoriteBetWidget)
    }

    override fun init(currencyFactory: ICurrencyFactory, appMetaInfo: IAppMetaInfo, appFeatures: IAppFeatures) {
        this.currencyFactory = currencyFactory
        this.appMetaInfo = appMetaInfo
        this.appFeatures = appFeatures
    }

    override fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        newBetSumByPreviousWidget.setOnEventCallback(callback)
        handicapTotalWidget.setOnEventCallback(callback)
        favoriteBetWidget.setOnEventCallback(callback)
    }

    override fun acceptIsUserAuthorized(isUserAuthorized: Boolean) {
        notAuthorizedTv.visibility = if (isUserAuthorized) GONE else VISIBLE
    }

    override fun acceptBetSettings(betSettings: BetSettingsState?) {
        if (betSettings == null) {
            newBetSumByPreviousWidget.defaultState()
            handicapTotalWidget.defaultState()
            favoriteBetWidget.defaultState(currencyFactory, appMetaInfo, appFeatures)
            return
        }
        newBetSumByPreviousWidget.setState(BetSettingsNewBetSumByPreviousVO(
            isChecked = betSettings.betSettings.newBetSumByPrevious,
            useBettingTermsV2 = betSettings.useBettingTermsV2,
        ))
        handicapTotalWidget.setState(betSettings.betSettings.betChangeSettings.isApplyHandTotalChanges)
        favoriteBetWidget.visibility = if (betSettings.favoriteBetsVisible) VISIBLE else GONE
        favoriteBetWidget.setState(betSettings.favoriteBetsState, betSettings.initPack, currencyFactory, appMetaInfo, appFeatures)
    }

    override fun acceptDimmingOption(dimmingOption: BetSettingsDimmingOptionVO) {
        val isEnabled = dimmingOption is BetSettingsDimmingOptionVO.DimNothing
        newBetSumByPreviousWidget.setViewTreeIsEnabled(isEnabled)
        handicapTotalWidget.setViewTreeIsEnabled(isEnabled)
        favoriteBetWidget.setViewTreeIsEnabled(isEnabled)
    }

    override fun acceptGoldBet(goldBet: GoldBetStateVO?) = Unit

    override fun getFavoriteBetSettings(): FavoriteBetsSettingsVO? =
        if (favoriteBetWidget.visibility == VISIBLE) favoriteBetWidget.getSettings() else null
}
