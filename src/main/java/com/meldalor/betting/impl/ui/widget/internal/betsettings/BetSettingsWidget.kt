/*
 * Lays out the bet settings rows and fans state and callbacks out to them. init must come before
 * acceptBetSettings, because both of its branches hand the stored currency factory, app info and
 * features to the favourite stakes row. A single event callback is shared by the seven rows, and
 * the same seven, held in rows, are the ones dimming enables or disables together. The gold bet
 * row is fed only through acceptGoldBet, so acceptBetSettings neither resets nor hides it.
 */
package com.meldalor.betting.impl.ui.widget.internal.betsettings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.fon.databinding.VBetSettingsExtendedBinding
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.solrerix.ui.core.common.ext.setViewTreeIsEnabled

/**
 * The bet settings screen's rows (`v_bet_settings_extended`): a note for a signed-out client, the
 * "stake as the previous one" and the handicap/total changes switches, the quote changes a bet
 * accepts, the fast bet, clearing the coupon after a bet, the gold bet (while allowed) and the
 * favourite stakes (for a signed-in client); dimmed rows take no input. The bet sell row stays
 * hidden (README).
 */
class BetSettingsWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), IBetSettingsWidget {

    private val binding = VBetSettingsExtendedBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The signed-out note is left out of this list, so dimming never disables it.
     */
    private val rows = with(binding) {
        listOf(newBetSumByPreviousWidget, handicapTotalWidget, applyChangesWidget, fastBetWidget, clearCouponWidget, goldBetWidget, favoriteStakeWidget)
    }
    private lateinit var currencyFactory: ICurrencyFactory
    private lateinit var appMetaInfo: IAppMetaInfo
    private lateinit var appFeatures: IAppFeatures

    override fun init(currencyFactory: ICurrencyFactory, appMetaInfo: IAppMetaInfo, appFeatures: IAppFeatures) {
        this.currencyFactory = currencyFactory
        this.appMetaInfo = appMetaInfo
        this.appFeatures = appFeatures
    }

    override fun setOnEventCallback(callback: (InternalBetSettingUIEvent) -> Unit) {
        with(binding) {
            newBetSumByPreviousWidget.setOnEventCallback(callback)
            handicapTotalWidget.setOnEventCallback(callback)
            applyChangesWidget.setOnEventCallback(callback)
            fastBetWidget.setOnEventCallback(callback)
            clearCouponWidget.setOnEventCallback(callback)
            goldBetWidget.setOnEventCallback(callback)
            favoriteStakeWidget.setOnEventCallback(callback)
        }
    }

    override fun acceptIsUserAuthorized(isUserAuthorized: Boolean) {
        binding.nonAuthorizedContainer.visibility = if (isUserAuthorized) GONE else VISIBLE
    }

    override fun acceptBetSettings(betSettings: BetSettingsState?): Unit = with(binding) {
        // With no settings yet, every row but the gold bet falls back to its defaults, and the
        // favourite stakes row keeps whatever visibility it last had.
        if (betSettings == null) {
            newBetSumByPreviousWidget.defaultState()
            handicapTotalWidget.defaultState()
            applyChangesWidget.defaultState()
            fastBetWidget.defaultState()
            clearCouponWidget.defaultState()
            favoriteStakeWidget.defaultState(currencyFactory, appMetaInfo, appFeatures)
            return@with
        }
        val changeSettings = betSettings.betSettings.betChangeSettings
        newBetSumByPreviousWidget.setState(BetSettingsNewBetSumByPreviousVO(
            isChecked = betSettings.betSettings.newBetSumByPrevious,
            useBettingTermsV2 = betSettings.useBettingTermsV2,
        ))
        handicapTotalWidget.setState(changeSettings.isApplyHandTotalChanges)
        applyChangesWidget.setState(changeSettings.applyChangesType)
        // The fast bet stake is sent and shown in the user currency taken from the init pack.
        fastBetWidget.setState(changeSettings.fastBetSettings, betSettings.initPack.userCurrency)
        clearCouponWidget.setState(betSettings.betSettings.clearCouponAfterBet)
        // The favourite stakes row is shown only when the state asks for it, and
        // getFavoriteBetSettings reads it back only while it is shown.
        favoriteStakeWidget.visibility = if (betSettings.favoriteBetsVisible) VISIBLE else GONE
        favoriteStakeWidget.setState(betSettings.favoriteBetsState, betSettings.initPack, currencyFactory, appMetaInfo, appFeatures)
    }

    override fun acceptDimmingOption(dimmingOption: BetSettingsDimmingOptionVO) {
        // Only DimNothing keeps the rows usable; any other dimming option disables each row's
        // whole view tree.
        val isEnabled = dimmingOption is BetSettingsDimmingOptionVO.DimNothing
        rows.forEach { it.setViewTreeIsEnabled(isEnabled) }
    }

    override fun acceptGoldBet(goldBet: GoldBetStateVO?) = binding.goldBetWidget.setState(goldBet)

    /**
     * Hidden favourite stakes yield null, so settings the client cannot see are not returned.
     */
    override fun getFavoriteBetSettings(): FavoriteBetsSettingsVO? =
        binding.favoriteStakeWidget.let { if (it.visibility == VISIBLE) it.getSettings() else null }
}
