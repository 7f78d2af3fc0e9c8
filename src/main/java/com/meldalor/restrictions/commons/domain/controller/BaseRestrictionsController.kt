/*
 * Turns session data into restriction streams and forwards restriction changes to the client and
 * profile controllers. Consumer is the entry point: it pushes raw restrictions into a shared
 * relay, and pushes attributes and a capped session duration into Watcher's relays. Watcher
 * derives the bet, deposit and withdrawal lists from that shared relay and joins them into one
 * list. Updater passes the timeout and self-exclusion calls straight to the client controller. It
 * sends Watcher's current duration to the profile settings updater, which is null until Consumer
 * has accepted a positive duration.
 */
package com.meldalor.restrictions.commons.domain.controller

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionsController
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

abstract class BaseRestrictionsController(
    private val clientController: IClientController,
    private val profileSettingsUpdater: IProfileSettingsController.Updater
) : IRestrictionsController {

    companion object {
        /**
         * 23 hours plus 59 minutes is 82,800,000 + 3,540,000 = 86,340,000 ms, one minute short of
         * a full day.
         */
        private val MAX_SESSION_LIFETIME_MILLIS = TimeUnit.HOURS.toMillis(23) + TimeUnit.MINUTES.toMillis(59)
    }

    /**
     * The empty default lets every Watcher stream emit an empty list at once. It is declared above
     * watcher because Watcher's property initializers read this relay while the object is being
     * built, and a later declaration would leave it uninitialized at that point.
     */
    private val _rxAllRawRestrictions = BehaviorRelay.createDefault(emptyList<SessionInfo.Restriction>())

    override val watcher: Watcher = Watcher()
    override val updater: Updater = Updater()
    override val consumer: Consumer = Consumer()

    inner class Consumer : IRestrictionsController.Consumer {
        override fun acceptSessionInfo(sessionInfo: SessionInfo?) {
            // A null sessionInfo clears the restrictions to an empty list and resets the
            // attributes to None.
            _rxAllRawRestrictions.accept(sessionInfo?.restrictions.orEmpty())
            watcher.rxAttributes.accept(sessionInfo?.attributes.toOptional())
        }

        override fun acceptSessionDurationMillis(sessionDurationMillis: Long?) {
            // For example, 90,000,000 is emitted as 86,340,000, while 0 or -5 becomes null and is
            // emitted as None.
            watcher.rxSessionDurationMillis.accept(adjustSessionDuration(sessionDurationMillis).toOptional())
        }

        // Caps the duration at the maximum session lifetime; non-positive durations become null
        private fun adjustSessionDuration(sessionDurationMillis: Long?) : Long? {
            return sessionDurationMillis?.let {
                when {
                    it > MAX_SESSION_LIFETIME_MILLIS -> MAX_SESSION_LIFETIME_MILLIS
                    it <= 0L -> null
                    else -> it
                }
            }
        }
    }

    inner class Updater : IRestrictionsController.Updater {
        override fun setTimeout(timeOutSeconds: Int?): Single<FallibleInstance<BaseResponse>> {
            return clientController.setTimeout(timeOutSeconds)
        }

        override fun setSelfExclusion(period: SelfExclusionPeriod): Single<FallibleInstance<BaseResponse>> {
            return clientController.setSelfExclusion(period)
        }

        override fun setSelfExclusion(
            period: SelfExclusionPeriod,
            reason: String,
            password: CharArray
        ): Single<FallibleInstance<BaseResponse>> {
            return clientController.setSelfExclusion(period, reason, password)
        }

        /**
         * The duration is read once, when this method is called. The response element is dropped,
         * so the Completable only signals completion or an error from the update.
         */
        override fun syncSessionDuration(): Completable {
            return profileSettingsUpdater
                .updateSessionLifetime(watcher.sessionDurationMillis)
                .ignoreElement()
        }
    }

    inner class Watcher : IRestrictionsController.Watcher {
        /**
         * Stays None until Consumer accepts a positive duration.
         */
        override val rxSessionDurationMillis = BehaviorRelay.createDefault<Optional<Long>>(None)

        override val rxAttributes = BehaviorRelay.createDefault<Optional<SessionInfo.Attributes>>(None)

        /**
         * distinctUntilChanged skips a list that equals the previous one. Each limit is divided by
         * 100, turned into a Double and built into a BigDecimal from its string form, so a value
         * of 10000 becomes 100.0. A missing limit stays null.
         */
        override val rxBetRestrictions = _rxAllRawRestrictions
            .distinctUntilChanged()
            .map<List<Restriction>> { rawRestrictions ->
                return@map rawRestrictions.filter { rawRestriction -> rawRestriction.kind == SessionInfo.Restriction.Kind.BET }
                .map { rawBetRestriction ->
                    return@map Restriction.Bet.fromReason(
                        rawBetRestriction.reason,
                        rawBetRestriction
                            .oneTimeLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) },
                        rawBetRestriction
                            .totalLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) }
                    )
                }
            }

        /**
         * This is the same conversion as for bets, but it keeps only DEPOSIT entries and builds
         * Restriction.Deposit.
         */
        override val rxDepositRestrictions = _rxAllRawRestrictions
            .distinctUntilChanged()
            .map<List<Restriction>> { rawRestrictions ->
                return@map rawRestrictions.filter { rawRestriction -> rawRestriction.kind == SessionInfo.Restriction.Kind.DEPOSIT }
                .map { rawBetRestriction ->
                    return@map Restriction.Deposit.fromReason(
                        rawBetRestriction.reason,
                        rawBetRestriction
                            .oneTimeLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) },
                        rawBetRestriction
                            .totalLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) }
                    )
                }
            }

        /**
         * This is the same conversion as for bets, but it keeps only WITHDRAW entries and builds
         * Restriction.Withdrawal.
         */
        override val rxWithdrawalRestrictions = _rxAllRawRestrictions
            .distinctUntilChanged()
            .map<List<Restriction>> { rawRestrictions ->
                return@map rawRestrictions.filter { rawRestriction -> rawRestriction.kind == SessionInfo.Restriction.Kind.WITHDRAW }
                .map { rawBetRestriction ->
                    return@map Restriction.Withdrawal.fromReason(
                        rawBetRestriction.reason,
                        rawBetRestriction
                            .oneTimeLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) },
                        rawBetRestriction
                            .totalLimit
                            ?.let { BigDecimal((it.value / 100).toDouble().toString()) }
                    )
                }
            }

        /**
         * All three sources emit their empty defaults at once, so this stream emits at once too. A
         * changed raw list makes each source emit in turn, so one accepted list can produce up to
         * three combined emissions. The list is always ordered bet, then deposit, then withdrawal.
         */
        override val rxAllRestrictions = Observables
            .combineLatest(
                rxBetRestrictions,
                rxDepositRestrictions,
                rxWithdrawalRestrictions
            ) { betRestrictions, depositRestrictions, withdrawalRestrictions ->
                betRestrictions + depositRestrictions + withdrawalRestrictions
            }

        /**
         * Returns null when the relay holds None.
         */
        override val sessionDurationMillis: Long?
            get() = rxSessionDurationMillis.value?.toNullable()
    }

}
