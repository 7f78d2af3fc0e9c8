/*
 * Holds the signed-in user's profile, balance and session-derived values in BehaviorRelays and
 * republishes them to subscribers. Session snapshots enter through Consumer.acceptSessionInfo,
 * which passes the snapshot to one private update step per value. Updater.profile fetches and maps
 * the profile, then feeds the result back through Consumer and the settings consumer. Watcher
 * exposes each relay plus synchronous getters that read the relays' current values, except
 * profile, which reads lastKnownProfile. lastKnownProfile and lastKnownBalance match rxProfile and
 * rxBalance only while every write goes through Consumer's acceptUserProfile and acceptBalance.
 */
package com.meldalor.core.profile.impl.fon.domain

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.isZero
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.currency.api.domain.CurrencyUtils
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.TotalBetsProfit
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.ProfileBundle
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.profile.impl.fon.domain.mapper.ProfileDtoToDomainMapper
import com.meldalor.core.profile.impl.fon.network.IProfileDataSource
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal
import javax.inject.Inject

class ProfileController @Inject constructor(

    private val profileDataSource: IProfileDataSource,
    internal val sessionWatcher: ISessionController.Watcher,
    private val currencyFactory: ICurrencyFactory,
    private val appMetaInfo: IAppMetaInfo,
    internal val settingsConsumer: IProfileSettingsController.Consumer,

    ) : IProfileController {

    /**
     * Written only by acceptUserProfile; read by Watcher.profile and by acceptNewDepositLimits,
     * which does nothing while this is null.
     */
    private var lastKnownProfile: UserProfile? = null

    private val defaultBalance: Balance = Balance.Unavailable
    /**
     * Stands in for the currency whenever the balance is Unavailable, in both rxCurrency and the
     * currency getter.
     */
    internal val defaultCurrency = CurrencyUtils.defaultCurrency(
        currencyFactory, appMetaInfo.appVariant
    )
    internal val mapper = ProfileDtoToDomainMapper()

    override val watcher: Watcher = Watcher()
    override val updater: Updater = Updater()
    override val consumer: Consumer = Consumer()

    /**
     * Cached copy of the last balance sent through acceptBalance, used as the base that
     * incrementBalanceBy adds to.
     */
    private var lastKnownBalance: Balance = defaultBalance

    private fun updateClientId(sessionInfo: SessionInfo?) {
        val value = sessionInfo?.clientId.toOptional()
        watcher.rxClientId.accept(value)
    }

    /**
     * A null session publishes Unavailable. Otherwise amounts are rebuilt from their string form,
     * so a Double such as 0.1 becomes exactly 0.1 rather than its binary expansion. A bonus saldo
     * is kept only while its active flag is set, and a hold saldo of zero becomes null, e.g. 0.0
     * gives null and 12.5 gives 12.5.
     */
    private fun updateBalance(sessionInfo: SessionInfo?) {
        if (sessionInfo == null) {
            consumer.acceptBalance(
                balance = Balance.Unavailable
            )
        } else {
            consumer.acceptBalance(
                balance = Balance.Available(
                    saldo = BigDecimal(sessionInfo.saldo.toString()),
                    sportBonusSaldo = sessionInfo.sportBonusSaldo
                        ?.let { BigDecimal(it.toString()) }
                        ?.takeIf { sessionInfo.sportBonusActive },
                    casinoBonusSaldo = sessionInfo.casinoBonusSaldo
                        ?.let { BigDecimal(it.toString()) }
                        ?.takeIf { sessionInfo.casinoBonusActive },
                    holdSaldo = BigDecimal(sessionInfo.holdSaldo.toString())
                        .takeUnless(BigDecimal::isZero),
                    currency = sessionInfo.currency.currency
                )
            )
        }
    }

    private fun acceptTotalBetsProfit(profit: TotalBetsProfit?) {
        watcher.rxTotalBetsProfit.accept(profit.toOptional())
    }

    /**
     * Profit is published only when both the amount and the session currency are present; in every
     * other case null is sent, which replaces any earlier profit for subscribers.
     */
    private fun updateTotalBestProfit(sessionInfo: SessionInfo?) {
        val profitValue = sessionInfo?.totalBetsProfit
            ?.let { BigDecimal(it.toString()) }
        val profitCurrency = sessionInfo?.currency
        if (profitValue != null && profitCurrency != null) {
            TotalBetsProfit(
                value = profitValue,
                currency = profitCurrency.currency
            )
        } else {
            null
        }.let(::acceptTotalBetsProfit)
    }

    /**
     * An accuracy of exactly 0.0 is sent as null, so subscribers see the same value as when there
     * is no session at all.
     */
    private fun updateBetRoundAccuracy(sessionInfo: SessionInfo?) {
        consumer.acceptBetRoundAccurary(sessionInfo
            ?.currency
            ?.betRoundAccuracy
            ?.takeUnless { it == 0.0 }
        )
    }

    /**
     * Fraction size is never left empty: with no session or currency it falls back to the app
     * variant's default. It is emitted only when it differs from the relay's current value, so
     * repeated snapshots cause no duplicate emissions.
     */
    private fun updateFracSize(sessionInfo: SessionInfo?) {
        val relay = watcher.rxFracSize
        val fracSize = sessionInfo?.currency?.fracSize
            ?: CurrencyUtils.defaultFracSize(appMetaInfo.appVariant)
        if (relay.value != fracSize) {
            relay.accept(fracSize)
        }
    }

    /**
     * Compared with the relay's current value before emitting, so an unchanged flag is not pushed
     * to subscribers again.
     */
    private fun updateGoldBet(sessionInfo: SessionInfo?) {
        val subject = watcher.rxGoldBetAllowed
        val goldBet = sessionInfo?.attributes?.allowGoldenBet.toOptional()
        if (subject.value != goldBet) {
            subject.accept(goldBet)
        }
    }

    inner class Consumer : IProfileController.Consumer {

        override fun acceptSessionInfo(sessionInfo: SessionInfo?) {
            updateClientId(sessionInfo)
            updateBalance(sessionInfo)
            updateTotalBestProfit(sessionInfo)
            updateBetRoundAccuracy(sessionInfo)
            updateFracSize(sessionInfo)
            updateGoldBet(sessionInfo)

            // A missing session also clears the profile. A present session leaves the profile
            // untouched; it is replaced only through acceptUserProfile, for example from
            // Updater.profile.
            if (sessionInfo == null) {
                acceptUserProfile(null)
            }
        }

        override fun acceptUserProfile(userProfile: UserProfile?) {
            lastKnownProfile = userProfile
            watcher.rxProfile.accept(userProfile.toOptional())
        }

        /**
         * A null balance falls back to Unavailable. It is cached before it is emitted, so later
         * increments start from the value subscribers last saw.
         */
        override fun acceptBalance(balance: Balance?) {
            val actualBalance: Balance = balance ?: defaultBalance
            lastKnownBalance = actualBalance
            watcher.rxBalance.accept(actualBalance)
        }

        override fun acceptBetRoundAccurary(betRoundAccuracy: Double?) {
            watcher.rxBetRoundAccuracy.accept(betRoundAccuracy.toOptional())
        }

        /**
         * Does nothing until a profile is known. The current limits are kept, and the new ones go
         * into next, with the given start time and null as the second argument. Doubles pass
         * through their string form, e.g. 500.0 becomes BigDecimal("500.0").
         */
        override fun acceptNewDepositLimits(
            startTimeMillis: Long,
            limit1Day: Double?,
            limit7Days: Double?,
            limit1Month: Double?
        ) {
            lastKnownProfile?.let { profile ->
                val currentLimits = profile.depositLimitsV1?.current
                val newLimits = UserProfile.DepositLimitsV1.Limits(
                    startTimeMillis,
                    null,
                    limit1Day
                        ?.let { BigDecimal(it.toString()) },
                    limit7Days
                        ?.let { BigDecimal(it.toString()) },
                    limit1Month
                        ?.let { BigDecimal(it.toString()) }
                )
                val updatedLimits = UserProfile.DepositLimitsV1(
                    current = currentLimits,
                    next = newLimits
                )
                val updatedProfile = profile.copy(
                    depositLimitsV1 = updatedLimits
                )
                acceptUserProfile(updatedProfile)
            }
        }

        /**
         * Adds to the monetary value and stores the sum as saldo, e.g. 100 plus 25 gives saldo
         * 125, then publishes it through acceptBalance so the cache stays in step. While the
         * balance is Unavailable the call is ignored.
         */
        override fun incrementBalanceBy(sum: BigDecimal) {
            when (val balance = lastKnownBalance) {
                is Balance.Available -> {
                    val newSaldo = balance.monetary.value + sum
                    val newBalance = balance.copy(saldo = newSaldo)
                    acceptBalance(newBalance)
                }
                is Balance.Unavailable -> {}
            }
        }

        /**
         * A null set and an empty set both publish None, so subscribers cannot tell them apart.
         */
        override fun acceptSegments(items: Set<String>?) {
            val subject = watcher.rxSegments
            val value = if (items.isNullOrEmpty()) {
                None
            } else {
                items.toOptional()
            }
            subject.accept(value)
        }
    }

    inner class Updater : IProfileController.Updater {

        /**
         * The profile and its settings are pushed only in the doOnSuccessInstance step. The
         * profile goes to Consumer first, then bet, system, marketing and favorite-sum settings go
         * to the settings consumer, in that order.
         */
        override fun profile(): Single<FallibleInstance<ProfileBundle>> {
            return profileDataSource.profile()
                .mapInstance {
                    val profileBundle = mapper.profileToDomain(it)
                    ProfileBundle(profile = profileBundle, rawDto = it).asFallibleInstance()
                }
                .doOnSuccessInstance {
                    consumer.acceptUserProfile(it.profile)
                    settingsConsumer.acceptBetSettings(it.profile.betSettings)
                    settingsConsumer.acceptSystemSettings(it.profile.systemSettings)
                    settingsConsumer.acceptMarketingSettings(it.marketingSettings)
                    settingsConsumer.acceptPaymentFavoriteSumsSettings(it.profile.paymentFavoriteSumsSettings)
                }
        }
    }

    inner class Watcher : IProfileController.Watcher {

        override val rxProfile: BehaviorRelay<Optional<UserProfile>> =
            BehaviorRelay.createDefault(None)
        override val rxBalance: BehaviorRelay<Balance> =
            BehaviorRelay.createDefault(defaultBalance)
        override val rxTotalBetsProfit: BehaviorRelay<Optional<TotalBetsProfit>> =
            BehaviorRelay.createDefault(None)
        /**
         * Derived from rxBalance, so it emits on every balance emission, even when the currency
         * itself is unchanged.
         */
        override val rxCurrency: Observable<ICurrency> =
            rxBalance.map { balance ->
                when (balance) {
                    is Balance.Available -> balance.currency
                    is Balance.Unavailable -> defaultCurrency
                }
            }
        override val rxBetRoundAccuracy: BehaviorRelay<Optional<Double>> =
            BehaviorRelay.createDefault(None)
        override val rxFracSize: BehaviorRelay<Int> =
            BehaviorRelay.createDefault(CurrencyUtils.defaultFracSize(appMetaInfo.appVariant))
        override val rxSegments: BehaviorRelay<Optional<Set<String>>> =
            BehaviorRelay.createDefault<Optional<Set<String>>>(None)
        override val rxClientId: BehaviorRelay<Optional<Long>> =
            BehaviorRelay.createDefault(None)
        override val rxGoldBetAllowed: BehaviorRelay<Optional<Boolean>> =
            BehaviorRelay.createDefault(None)

        /**
         * Reads lastKnownProfile rather than rxProfile; acceptUserProfile writes both one after
         * the other.
         */
        override val profile: UserProfile?
            get() = lastKnownProfile
        override val balance: Balance
            get() = rxBalance.value
        /**
         * Applies the same Available/Unavailable mapping as rxCurrency, but synchronously from the
         * current balance.
         */
        override val currency: ICurrency
            get() {
                return when (val balance = this.balance) {
                    is Balance.Available -> balance.currency
                    is Balance.Unavailable -> defaultCurrency
                }
            }
        /**
         * The relay is seeded with None, so this returns null until a non-zero accuracy arrives.
         */
        override val betRoundAccuracy: Double?
            get() {
                return rxBetRoundAccuracy.value?.toNullable()
            }
        override val fracSize: Int
            get() {
                return rxFracSize.value
            }
        /**
         * Null until a session with a client id has been accepted, and null again after a null
         * session.
         */
        override val clientId: Long?
            get() {
                return rxClientId.value?.toNullable()
            }
        override val goldBetAllowed: Boolean?
            get() {
                return rxGoldBetAllowed.value?.toNullable()
            }
    }
}
