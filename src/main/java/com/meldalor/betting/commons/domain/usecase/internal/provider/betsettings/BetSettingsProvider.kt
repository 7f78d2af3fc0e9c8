/*
 * Exposes bet preferences as Rx streams and writes changes back, combining the preferences
 * watcher, consumer and updater with the profile's client id and the session's sign-in state.
 * Stored settings feed a shared change-settings stream with fallback defaults, and the
 * settings-state stream is derived from it. The bonus free bet id is cached in memory and mirrored
 * to an optional data source.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.betsettings

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.commons.local.IBonusFreeBetForUseDataSource
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.coupon.api.domain.data.BetSettingsState
import com.jakewharton.rx.replayingShare
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal

class BetSettingsProvider(
    sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val betPreferencesWatcher: IBetPreferencesController.Watcher,
    private val betPreferencesConsumer: IBetPreferencesController.Consumer,
    private val betPreferencesUpdater: IBetPreferencesController.Updater,
    private val selectedBonusFreeBetDataSource: IBonusFreeBetForUseDataSource?
) : IBetSettingsProvider {

    /**
     * Cached bonus free bet id; while it is null, the next get reads the data source again.
     */
    private var bonusFreeBetIdForUseInternal: String? = null

    override val rxBetSettings: Observable<Optional<BetSettings>> = betPreferencesWatcher.rxBetSettings

    // Without stored settings, signed-in users get defaults and guests accept all quote changes.
    override val rxBetChangeSettings = rxBetSettings
        .map { betSettingsOpt ->
            val betSettings = betSettingsOpt.toNullable()
            val betChangeSettings =
                betSettings?.betChangeSettings ?: if (sessionWatcher.isSignedIn) {
                    BetChangeSettings()
                } else {
                    val settingsType = ApplyQuotesChangesType.ALL
                    BetChangeSettings(applyChangesType = settingsType)
                }
            betChangeSettings
        }
        .replayingShare()

    /**
     * Built on the shared stream, so its subscribers reuse that one upstream subscription and
     * receive the latest value replayed.
     */
    override val rxBetSettingsState: Observable<BetSettingsState> = rxBetChangeSettings
        .map { betChangeSettings -> BetSettingsState(betChangeSettings.applyChangesType) }

    override val betSettings: BetSettings?
        get() = betPreferencesWatcher.betSettings

    override fun overrideApplyChangesType(overriddenApplyChangesType: ApplyQuotesChangesType?): Completable {
        // Settings are read when this method is called, not when the Completable is subscribed;
        // with nothing stored, defaults form the base.
        val betSettings = betPreferencesWatcher.betSettings ?: BetSettings()
        val clientId = profileWatcher.clientId
        val result: Completable
        // Without an override type or a client id, nothing is written and an already-completed
        // Completable is returned.
        if (overriddenApplyChangesType != null && clientId != null) {
            val overriddenBetSettings = BetSettings.Builder(betSettings)
                .betChangeSettings(betSettings.betChangeSettings.copy(applyChangesType = overriddenApplyChangesType))
                .build()
            // The consumer receives the new settings only after the overwrite completes, so a
            // failed overwrite leaves local preferences unchanged.
            result = betPreferencesUpdater.overwriteBetSettings(clientId, overriddenBetSettings)
                .andThen(Completable.fromAction { betPreferencesConsumer.acceptBetSettings(overriddenBetSettings) })
        } else {
            result = Completable.complete()
        }
        return result
    }

    override fun getLastKnownStake(): BigDecimal? = betPreferencesWatcher.lastKnownStake

    override fun setLastKnownStake(value: BigDecimal?) {
        betPreferencesConsumer.acceptLastKnownStake(value)
    }

    override fun getBonusFreeBetIdForUse(): String? {
        // The source is read only while the cache is null, so a stored null or a missing data
        // source leads to a new read on every call.
        if (bonusFreeBetIdForUseInternal == null)
            bonusFreeBetIdForUseInternal = selectedBonusFreeBetDataSource?.read()
        return bonusFreeBetIdForUseInternal
    }

    override fun setBonusFreeBetIdForUse(value: String?) {
        bonusFreeBetIdForUseInternal = value
        selectedBonusFreeBetDataSource?.write(value)
    }
}
