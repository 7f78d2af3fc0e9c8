/*
 * Keeps each client's bet settings and an in-sync flag in a cache under one subject, with keys
 * built by appending the client id: clientId 42 gives betSettingsDistinct42 and
 * isBetSettingsInSync42. Reads return reactive sources over the cache. updateBetSettings writes
 * both entries in one call, so the flag and the settings for a client change together.
 */
package com.meldalor.betting.commons.domain.provider

import com.meldalor.betting.api.domain.provider.ILocalPreferencesProvider
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.quotes.api.domain.BetSettings
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

class LocalPreferencesProvider @Inject constructor(
    private val cacheFactory: ICacheFactory
) : ILocalPreferencesProvider {

    private companion object {

        @Deprecated("")
        const val CACHE_SUBJECT_BET = "localPreferences"
        @Deprecated("")
        const val CACHE_KEY_BET_SETTINGS = "betSettingsDistinct"
        @Deprecated("")
        const val CACHE_KEY_IS_BET_SETTINGS_IN_CACHE = "isBetSettingsInSync"
    }

    /**
     * A client with no stored flag counts as in sync, so this Single never completes empty.
     */
    override fun isBetSettingsInSync(clientId: Long): Single<Boolean> =
        cacheFactory.getCache<Boolean>(CACHE_SUBJECT_BET, "$CACHE_KEY_IS_BET_SETTINGS_IN_CACHE${clientId}")
            .read()
            .switchIfEmpty(Single.just(true))

    override fun getBetSettings(clientId: Long): Maybe<BetSettings> =
        cacheFactory.getCache<BetSettings>(CACHE_SUBJECT_BET, CACHE_KEY_BET_SETTINGS + clientId.toString())
            .read()

    override fun updateBetSettings(betSettings: BetSettings, isInSync: Boolean, clientId: Long): Completable {
        makeBetSettingsChangeNotification(betSettings)
        // merge subscribes to both writes at once and completes only after both finish; an error
        // in either one fails the whole Completable.
        return Completable.merge(
            listOf(
                cacheFactory.getCache<Boolean>(CACHE_SUBJECT_BET, "$CACHE_KEY_IS_BET_SETTINGS_IN_CACHE${clientId}")
                    .write(isInSync, 0L)
                    .ignoreElement(),
                cacheFactory.getCache<BetSettings>(CACHE_SUBJECT_BET, CACHE_KEY_BET_SETTINGS + clientId.toString())
                    .write(betSettings, 0L)
                    .ignoreElement()
            )
        )
    }

    private fun makeBetSettingsChangeNotification(newBetSettings: BetSettings) {

    }
}
