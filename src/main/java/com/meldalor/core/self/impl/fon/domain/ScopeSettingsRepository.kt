/*
 * Keeps scope settings and a scope market id for the current user, cached in private
 * SharedPreferences and pushed to observers through Rx relays. fetchScopeSettings loads settings
 * from the self data source, then stores and publishes them; the settings relay starts from the
 * stored copy. trackScopeMarket follows sign-in state, resolves a market id from the session, the
 * network, storage or the app-feature default, then stores and publishes it. getScopeMarket
 * answers synchronously from the same sources.
 */
package com.meldalor.core.self.impl.fon.domain

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.fromJsonOrDefault
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.self.api.domain.ScopeSettings
import com.meldalor.core.self.api.network.ISelfDataSource
import com.meldalor.core.session.api.domain.ISessionController
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class ScopeSettingsRepository @Inject constructor(
    context: Context,
    private val sessionWatcher: ISessionController.Watcher,
    private val selfDataSource: ISelfDataSource,
    private val schedulerProvider: ISchedulerProvider,
    private val gson: Gson,
    private val appFeatures: IAppFeatures
) : IScopeSettingsRepository {

    private val prefs: SharedPreferences = context.getSharedPreferences("scope_settings", Context.MODE_PRIVATE)

    /**
     * Seeded from storage while the object is built, so prefs must stay declared above this field
     * or it would still be null here.
     */
    private val _rxScopeSettings = BehaviorRelay.createDefault(readLocallyStoredScopeSettings())
    override fun getRxScopeSettings(): Observable<ScopeSettings> = _rxScopeSettings.distinctUntilChanged()
    /**
     * Created without a default, so subscribers receive nothing until trackScopeMarket has
     * resolved a value.
     */
    private val rxScopeMarket: BehaviorRelay<Optional<Int>> = BehaviorRelay.create()
    override fun getRxScopeMarket(): Observable<Optional<Int>> = rxScopeMarket

    override fun getScopeSettings(): ScopeSettings = _rxScopeSettings.value

    override fun fetchScopeSettings(): Completable {
        return selfDataSource.getScopeSettings()
            .map {
                // A missing settings block gives an empty Optional, so nothing is written and the
                // cached settings remain; interval values of 0 become null.
                it.settings?.run {
                    ScopeSettings(
                        fullAuthIntervalMillis?.takeIf { it != 0L },
                        inactivityTimeoutMillis?.takeIf { it != 0L },
                        shouldShowLastSignInPopup
                    )
                }.toOptional()
            }
            .doOnSuccess { it.toNullable()?.let(::writeLocallyStoredScopeSettings) }
            .ignoreElement()
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    override fun trackScopeMarket(): Completable {
        return sessionWatcher.rxIsSignedIn
            .switchMapSingle { isSignedIn ->
                if (isSignedIn) {
                    // When signed in, a market already in the session is used without a network
                    // call; otherwise it is fetched.
                    when (val scopeMarket = sessionWatcher.sessionInfo?.scopeMarket) {
                        // A non-numeric id such as "abc" gives toIntOrNull() == null, which
                        // becomes an empty Optional.
                        null -> selfDataSource.getMyScopeMarket().map { it.scopeMarketId?.toIntOrNull().toOptional() }
                        else -> Single.just(scopeMarket.toOptional())
                    }
                } else {
                    selfDataSource.getMyScopeMarket().map { it.scopeMarketId?.toIntOrNull().toOptional() }
                }
            }
            .map { scopeMarketOpt ->
                when (val scopeMarket = scopeMarketOpt.toNullable()) {
                    // Empty results fall back to the stored id, then to the app-feature default.
                    null -> readLocallyStoredScopeMarket()
                        ?.toOptional() ?: appFeatures.defaultScopeMarket?.toIntOrNull().toOptional()
                    else -> scopeMarket.toOptional()
                }
            }
            .onErrorReturnItem(appFeatures.defaultScopeMarket?.toIntOrNull().toOptional())
            .flatMapCompletable { scopeMarketOpt ->
                Completable.fromCallable {
                    // Stored before publishing, so a subscriber reading storage sees the new id;
                    // an empty value is stored as -1.
                    writeLocallyStoredScopeMarket(scopeMarketOpt.toNullable())
                    rxScopeMarket.accept(scopeMarketOpt)
                }
            }
            .subscribeOn(schedulerProvider.ioScheduler)
    }

    /**
     * The session's market wins, then the stored id, then the configured default.
     */
    override fun getScopeMarket(): Int? = sessionWatcher.signInSessionInfo?.scopeMarket
            ?: readLocallyStoredScopeMarket()
            ?: appFeatures.defaultScopeMarket?.toIntOrNull()

    private fun writeLocallyStoredScopeSettings(scopeSettings: ScopeSettings) {
        // The relay is updated first; apply() writes to disk asynchronously.
        _rxScopeSettings.accept(scopeSettings)
        prefs.edit().putString(KEY_SCOPE_SETTINGS, gson.toJson(scopeSettings)).apply()
    }

    private fun readLocallyStoredScopeSettings(): ScopeSettings {
        return gson.fromJsonOrDefault(prefs.getString(KEY_SCOPE_SETTINGS, ""), ScopeSettings::class.java, ScopeSettings.default)
    }

    // -1 marks that no scope market is stored
    private fun writeLocallyStoredScopeMarket(scopeMarket: Int?) {
        prefs.edit().putInt(KEY_SCOPE_MARKET, scopeMarket ?: -1).apply()
    }

    private fun readLocallyStoredScopeMarket(): Int? {
        val stored = prefs.getInt(KEY_SCOPE_MARKET, -1)
        // Any negative value counts as unset, while 0 is returned as a valid id.
        return if (stored >= 0) stored else null
    }

    companion object {
        private const val KEY_SCOPE_SETTINGS = "scope_settings"
        private const val KEY_SCOPE_MARKET = "scope_market"
    }
}
