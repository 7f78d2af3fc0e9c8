/*
 * Keeps the current bet settings in a behavior relay and reconciles them between local storage and
 * the remote profile settings. Reads go through Watcher: until a value has been accepted, it falls
 * back to a local lookup for the client id. Updater decides which side wins, writes local storage
 * with an in-sync flag, and then publishes the result through Consumer. Consumer is the only
 * writer of the relay and of lastKnownStake.
 */
package com.meldalor.betting.commons.domain.controller

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.controller.IBetPreferencesController
import com.meldalor.betting.api.domain.provider.ILocalPreferencesProvider
import com.meldalor.core.commons.ext.flatMapCompletableInstance
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.quotes.api.domain.BetSettings
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.math.BigDecimal
import javax.inject.Inject

internal class BetPreferencesController @Inject constructor(
        private val profileSettingsUpdater: IProfileSettingsController.Updater,
        private val profileWatcher: IProfileController.Watcher,
        private val localPrefsProvider: ILocalPreferencesProvider
) : IBetPreferencesController {

    /**
     * Wrapping in Optional lets a published None ("no settings") be told apart from a null relay
     * value ("nothing accepted yet"), which is what the fallbacks below test.
     */
    private val _rxBetSettings = BehaviorRelay.create<Optional<BetSettings>>()

    // Until something has been accepted, falls back to the locally stored settings (blocking).
    private val _betSettings: BetSettings?
        get() = (_rxBetSettings.value
                ?: try {
                    // Any exception from the lookup becomes null instead of propagating. The
                    // result is never put into the relay, so every read repeats the lookup until
                    // something is accepted.
                    getLocalBetSettings(profileWatcher.clientId).blockingGet()
                } catch (e: Exception) {
                    null
                })?.toNullable()

    override val watcher = Watcher()
    override val updater = Updater()
    override val consumer = Consumer()

    internal inner class Watcher : IBetPreferencesController.Watcher {
        override val rxBetSettings: Observable<Optional<BetSettings>>
            get() = if (_rxBetSettings.value == null) {
                // The null check runs on each property access, so only callers that obtain the
                // stream before the first accept get the local seed. take(1) limits the seed to
                // the first emitted client id; later id changes trigger no further lookups here.
                _rxBetSettings.startWith(
                        profileWatcher.rxClientId
                                .flatMapSingle { getLocalBetSettings(clientId = it.toNullable()) }
                                .take(1)
                )
            } else {
                _rxBetSettings
            }

        override val betSettings: BetSettings?
            get() = _betSettings

        override var lastKnownStake: BigDecimal? = null
            // Only Consumer.acceptLastKnownStake assigns it, so outside the module it is
            // read-only.
            internal set
    }

    internal inner class Updater : IBetPreferencesController.Updater {
        override fun syncBetSettings(clientId: Long?, remoteBetSettings: BetSettings?): Completable =
                if (remoteBetSettings != null && clientId != null) {
                    // If local settings were saved as in sync, the remote copy wins: it is stored
                    // locally and published. Otherwise the locally pending settings are pushed to
                    // remote through overwriteBetSettings.
                    localPrefsProvider.isBetSettingsInSync(clientId)
                            .flatMapCompletable { isInSync ->
                                if (isInSync) {
                                    localPrefsProvider.updateBetSettings(
                                            settings = remoteBetSettings,
                                            inSync = true,
                                            clientId = clientId
                                    ).andThen(Completable.fromAction { consumer.acceptBetSettings(remoteBetSettings) })
                                } else {
                                    localPrefsProvider.getBetSettings(clientId)
                                            .flatMapCompletable { localBetSettings ->
                                                overwriteBetSettings(
                                                        clientId = clientId,
                                                        betSettings = localBetSettings
                                                )
                                            }
                                }
                            }
                } else {
                    // A missing client id or missing remote settings publishes None, which clears
                    // the current settings for all watchers.
                    Completable.fromAction { consumer.acceptBetSettings(null) }
                }

        /**
         * Sends the settings to the profile, then stores them locally with inSync true after
         * success and false after an error. This lets a later syncBetSettings retry them.
         */
        override fun overwriteBetSettings(clientId: Long, betSettings: BetSettings): Completable =
                profileSettingsUpdater.updateBetSettings(betSettings)
                        .flatMapCompletableInstance(
                                onSuccess = {
                                    localPrefsProvider.updateBetSettings(
                                            settings = betSettings,
                                            inSync = true,
                                            clientId = clientId
                                    )
                                },
                                onError = {
                                    localPrefsProvider.updateBetSettings(
                                            settings = betSettings,
                                            inSync = false,
                                            clientId = clientId
                                    )
                                }
                        )
                        .onErrorResumeNext { err ->
                            Timber.e(err)
                            // Reached on any error left in the chain above, including a failed
                            // local write. The error is logged and the local write is attempted
                            // once more as not in sync.
                            localPrefsProvider.updateBetSettings(
                                    settings = betSettings,
                                    inSync = false,
                                    clientId = clientId
                            )
                        }
                        .doAfterTerminate { consumer.acceptBetSettings(betSettings) }

        /**
         * Only publishes to the relay; nothing is written to local storage or sent to the profile.
         */
        override fun overwriteLocalBetSettings(clientId: Long, betSettings: BetSettings): Completable =
                Completable.fromCallable { consumer.acceptBetSettings(betSettings) }
    }

    internal inner class Consumer : IBetPreferencesController.Consumer {
        override fun acceptBetSettings(betSettings: BetSettings?) = _rxBetSettings.accept(betSettings.toOptional())

        override fun acceptLastKnownStake(stake: BigDecimal?) {
            // Uses BigDecimal equality, which also compares scale, so 1.0 and 1.00 count as
            // different and the second replaces the first.
            if (stake != watcher.lastKnownStake) watcher.lastKnownStake = stake
        }
    }

    internal fun getLocalBetSettings(clientId: Long?): Single<Optional<BetSettings>> =
            if (clientId == null) {
                // With no client id, storage is not read and None is returned.
                Single.just(None as Optional<BetSettings>)
            } else {
                localPrefsProvider.getBetSettings(clientId).toOptionalSingle()
            }
}
