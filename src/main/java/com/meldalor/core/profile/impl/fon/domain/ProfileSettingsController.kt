/*
 * Keeps profile settings in observable relays and sends changes to them through
 * IProfileSettingsDataSource. Watcher owns four BehaviorRelays and offers getters over their
 * current values. Consumer writes into those relays without a network call. Updater sends each
 * change and turns the response's isSuccess into FallibleInstance.Success(Unit) or an Error built
 * by extractErrorData. The system, marketing and favorite-sum updates also write the new value
 * into Watcher's relays. The session-lifetime, hide-profit, bet-settings and loyalty-notice
 * updates leave the relays as they are.
 */
package com.meldalor.core.profile.impl.fon.domain

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.profile.api.domain.data.PaymentFavoriteSumsSettings
import com.meldalor.core.profile.api.domain.data.SystemSettings
import com.meldalor.core.profile.impl.fon.network.IProfileSettingsDataSource
import com.meldalor.core.profile.impl.fon.network.dto.MarketingSettingsDTO
import com.meldalor.core.profile.impl.fon.network.query.UpdateClientProfileSystemSettingsRequest
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.api.ext.extractErrorData
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Single
import javax.inject.Inject

class ProfileSettingsController @Inject constructor(
  private val dataSource: IProfileSettingsDataSource
) : IProfileSettingsController {
  /**
   * Each controller creates one Watcher, and Updater and Consumer reach its relays through this
   * property, so all three share the same state.
   */
  override val watcher = Watcher()

  override val updater = Updater()

  override val consumer = Consumer()

  inner class Watcher : IProfileSettingsController.Watcher {

    // The relay is created with a default and BehaviorRelay rejects null, so value is set from
    // construction and the !! holds.
    override val betSettings: BetSettings
      get() = rxBetSettings.value!!

    override val marketingSettings: MarketingSettings
      get() = rxMarketingSettings.value!!

    override val systemSettings: Optional<SystemSettings>
      get() = rxSystemSettings.value!!

    // This relay has no default, so value is null until the first accept, and the safe call
    // returns null instead of throwing.
    override val paymentFavoriteSumsSettings: PaymentFavoriteSumsSettings?
      get() = rxPaymentFavoriteSumsSettings.value?.toNullable()

    override val rxBetSettings = BehaviorRelay.createDefault(BetSettings())

    override val rxMarketingSettings = BehaviorRelay.createDefault(MarketingSettings.default)
    // None means no system settings are known, which differs from a relay that holds no value.
    override val rxSystemSettings = BehaviorRelay.createDefault<Optional<SystemSettings>>(None)
    // Subscribers receive nothing until the first accept, and an accepted null is stored as an
    // empty Optional.
    override val rxPaymentFavoriteSumsSettings = BehaviorRelay.create<Optional<PaymentFavoriteSumsSettings>>()

  }

  inner class Updater : IProfileSettingsController.Updater {

    override fun updateSessionLifetime(
      sessionLifetimeMillis: Long?
    ): Single<FallibleInstance<Unit>> =
      dataSource.updateSessionLifetime(sessionLifetimeMillis).map {
        // A response counts as success only through isSuccess, and its payload is dropped in
        // favour of Unit.
        if (it.isSuccess) {
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }

    override fun updateHideBetsProfit(hideBetsProfit: Boolean): Single<FallibleInstance<Unit>> =
      dataSource.updateHideBetsProfit(hideBetsProfit).map {
        if (it.isSuccess) {
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }

    override fun updateBetSettings(betSettings: BetSettings): Single<FallibleInstance<Unit>> {
      return dataSource.updateBetSettings(betSettings).map {
        if (it.isSuccess) {
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }
    }

    override fun updateLoyaltyHiddenNoticeIds(loyaltyHiddenNoticeIds: String): Single<FallibleInstance<Unit>> =
      dataSource.updateLoyaltyHiddenNoticeIds(loyaltyHiddenNoticeIds).map {
        if (it.isSuccess) {
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }

    /**
     * Each sum is scaled by movePointRight(2) and truncated by toLong, so 12.34 is sent as 1234
     * and 1.005 as 100.
     */
    override fun updatePaymentFavoriteSumsSettings(settings: PaymentFavoriteSumsSettings): Single<FallibleInstance<Unit>> {
      // The relay gets the new settings before the request runs, so subscribers see them at once.
      // An Error response does not restore the previous value.
      consumer.acceptPaymentFavoriteSumsSettings(settings)
      // Sums are sent in minor units (hundredths)
      return dataSource.updateFavoritePaymentSums(
        favoriteDepositSum = settings.favoriteDepositSum.map { it.movePointRight(2).toLong() },
        favoriteWithdrawSum = settings.favoriteWithdrawSum.map { it.movePointRight(2).toLong() }
      ).map {
          if (it.isSuccess) FallibleInstance.Success(Unit)
          else FallibleInstance.Error(it.extractErrorData())
        }
        .doOnSuccess {
          // After a successful response the same settings are accepted a second time, and the
          // BehaviorRelay emits them again to its subscribers.
          if (it is FallibleInstance.Success) {
            consumer.acceptPaymentFavoriteSumsSettings(settings)
          }
        }
    }

    override fun updateSystemSettings(systemSettings: SystemSettings): Single<FallibleInstance<Unit>> =
      dataSource.updateSystemSettings(
        UpdateClientProfileSystemSettingsRequest.createValuesFromSystemSettings(systemSettings)
      ).map {
        if (it.isSuccess) {
          // The relay changes only inside map after the server reports success, so a Single that
          // is never subscribed leaves it unchanged.
          watcher.rxSystemSettings.accept(systemSettings.toOptional())
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }

    override fun updateMarketingSettings(
      settings: MarketingSettings
    ): Single<FallibleInstance<Unit>> =
      dataSource.updateMarketingSettings(
        settings.toDTO()
      ).map {
        if (it.isSuccess) {
          // As with system settings, local state follows the server only when the response
          // succeeds.
          watcher.rxMarketingSettings.accept(settings)
          FallibleInstance.Success(Unit)
        } else {
          FallibleInstance.Error(it.extractErrorData())
        }
      }

    /**
     * The call flag is inverted, so isCallAdvertAccepted = true becomes isAdvertCallsProhibited =
     * false. A null receiptsPreferredChannel is sent as null.
     */
    private fun MarketingSettings.toDTO(): MarketingSettingsDTO = MarketingSettingsDTO(
      isEmailAdvertAccepted = isEmailAdvertAccepted,
      isSmsAdvertAccepted = isSmsAdvertAccepted,
      isPushAdvertAccepted = isPushAdvertAccepted,
      isAdvertCallsProhibited = !isCallAdvertAccepted,
      _receiptsPreferredChannel = receiptsPreferredChannel?.value,
      inAppAdvertAccepted = isInAppAdvertAccepted
    )
  }

  /**
   * Only writes values into Watcher's relays and never calls the data source.
   */
  inner class Consumer : IProfileSettingsController.Consumer {
    override fun acceptBetSettings(betSettings: BetSettings) =
      watcher.rxBetSettings.accept(betSettings)

    override fun acceptMarketingSettings(marketingSettings: MarketingSettings) =
      watcher.rxMarketingSettings.accept(marketingSettings)

    /**
     * A null argument is stored as an empty Optional and is not rejected.
     */
    override fun acceptSystemSettings(systemSettings: SystemSettings?) =
      watcher.rxSystemSettings.accept(systemSettings.toOptional())

    override fun acceptPaymentFavoriteSumsSettings(settings: PaymentFavoriteSumsSettings?) =
      watcher.rxPaymentFavoriteSumsSettings.accept(settings.toOptional())
  }
}
