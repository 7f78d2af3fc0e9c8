/*
 * Keeps the coupon's current stake in a relay that starts as an empty manual monetary stake; each
 * setter replaces it with a new value from manual entry, a fast bet or a carousel tap. The last
 * stake is saved per client, together with the profile currency, in a cache. On reset, the stake
 * is restored from the settings provider or from that cache, depending on a bet setting. While
 * trackCouponChanges is subscribed, a selected bonus stake is refreshed whenever the coupon's
 * bonus bets change.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.stake

import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.api.domain.usecase.internal.provider.betsettings.IBetSettingsProvider
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponUpdater
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.stake.IStakeDataProvider
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.profile.api.domain.IProfileController
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import timber.log.Timber
import java.math.BigDecimal

internal class StakeDataProvider(
    private val couponUpdater: ICouponUpdater,
    private val profileWatcher: IProfileController.Watcher,
    private val betSettingsProvider: IBetSettingsProvider,
    private val cacheFactory: ICacheFactory
) : IStakeDataProvider {

    /**
     * The default value means subscribers receive a stake at once: a null Monetary stake with
     * source Manual(true).
     */
    override val rxStakeData: BehaviorRelay<StakeData> = BehaviorRelay
        .createDefault<StakeData>(
            StakeData.Monetary(
                stake = null,
                source = BetInputSource.Monetary.Manual(true)
            )
        )

    override fun setManualStakeValue(value: BigDecimal?, isRestoredFromSavedState: Boolean) {
        rxStakeData.accept(
            StakeData.Monetary(
                stake = value,
                source = BetInputSource.Monetary.Manual(isRestoredFromSavedState)
            )
        )
    }

    override fun setFastBetStakeValue(value: BigDecimal) {
        rxStakeData.accept(
            StakeData.Monetary(
                stake = value,
                source = BetInputSource.Monetary.FastBet
            )
        )
    }

    override fun setCarouselStakeValue(value: CarouselItemPayload.Stake) {
        // Tapping an already selected carousel item clears the stake: it becomes null, and
        // getBetSource(null) falls through to Monetary.Empty.
        val stakeData = if (value.isSelected) {
            StakeData.Monetary(
                stake = null,
                source = getBetSource(null)
            )
        } else {
            when (value) {
                is CarouselItemPayload.Stake.Monetary -> StakeData.Monetary(
                    stake = value.stake,
                    source = getBetSource(value)
                )
                is CarouselItemPayload.Stake.Bonus -> StakeData.Bonus(
                    source = getBetSource(value)
                )
            }
        }
        rxStakeData.accept(stakeData)
    }

    /**
     * Because this is a getter, the key is built from the clientId at the moment of each access,
     * so saving and reading after a profile switch use the new client's cache.
     */
    private val lastKnownStakeCache: ICache<Amount> get() =
        cacheFactory.getCache("bet", "lastKnownStake_${profileWatcher.clientId ?: ""}")

    /**
     * A failed write is logged and then turned into completion, so callers never receive the
     * error.
     */
    override fun saveLastStake(value: BigDecimal): Completable {
        return lastKnownStakeCache
            .write(
                data = Amount(
                    value = value,
                    currency = profileWatcher.currency
                ),
                ttlMillis = 0L
            )
            .doOnError { Timber.e(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    override fun resetStakeValue(): Completable {
        // Only an explicit true takes the cache path; if the settings are null or the flag is
        // false, the else branch runs.
        return if (betSettingsProvider.betSettings?.newBetSumByPrevious == true) {
            lastKnownStakeCache.read()
                .toOptionalSingle()
                .doAfterSuccess { cachedValue ->
                    val storedValue = cachedValue.toNullable()?.value
                    // The provider's stake wins over the cached one. For example, if the provider
                    // returns null and the cache holds 50, the stake becomes 50. If both are null,
                    // the stake is cleared.
                    val value = betSettingsProvider.getLastKnownStake() ?: storedValue
                    setManualStakeValue(
                        value = value,
                        isRestoredFromSavedState = true
                    )
                }
                .ignoreElement()
        } else {
            // fromCallable defers reading the provider and emitting the stake until subscription,
            // matching the lazy cache path above.
            Completable
                .fromCallable {
                    val value = betSettingsProvider.getLastKnownStake()
                    setManualStakeValue(
                        value = value,
                        isRestoredFromSavedState = true
                    )
                }
        }
    }

    /**
     * Each new bonus-bet list cancels the previous inner work. The current stake is read at
     * emission time, so monetary stakes are left alone.
     */
    override fun trackCouponChanges(): Completable {
        return couponUpdater.rxBonusBets
            .switchMapCompletable { bets ->
                val stakeData = rxStakeData.value
                if (stakeData is StakeData.Bonus) {
                    Completable.fromCallable {
                        // Re-emits the bonus stake with the fresh bet that has the same id. If no
                        // bet matches, nothing is emitted and the old stake stays.
                        bets.firstOrNull { bet -> bet.id == stakeData.source.payload.id }
                            ?.let { bet -> rxStakeData.accept(StakeData.Bonus(BetInputSource.Bonus(bet))) }
                    }
                } else {
                    Completable.complete()
                }
            }
    }

    /**
     * Accepts null so the deselect path can share it; null maps to Empty.
     */
    private fun getBetSource(value: CarouselItemPayload.Stake.Monetary?) = when (value) {
        is CarouselItemPayload.Stake.Monetary.Min -> BetInputSource.Monetary.StakeMin
        is CarouselItemPayload.Stake.Monetary.Max -> BetInputSource.Monetary.StakeMax
        is CarouselItemPayload.Stake.Monetary.AllIn -> BetInputSource.Monetary.AllIn
        is CarouselItemPayload.Stake.Monetary.Favourite -> BetInputSource.Monetary.Favourite(value.type)
        else -> BetInputSource.Monetary.Empty
    }

    /**
     * The when is exhaustive over the three bonus kinds, and each wraps its own bet in
     * BetInputSource.Bonus.
     */
    private fun getBetSource(value: CarouselItemPayload.Stake.Bonus) = when (value) {
        is CarouselItemPayload.Stake.Bonus.FreeBet -> BetInputSource.Bonus(value.freeBet)
        is CarouselItemPayload.Stake.Bonus.RiskFreeBet -> BetInputSource.Bonus(value.riskFreeBet)
        is CarouselItemPayload.Stake.Bonus.UnsupportedBet -> BetInputSource.Bonus(value.unsupportedBet)
    }

}
