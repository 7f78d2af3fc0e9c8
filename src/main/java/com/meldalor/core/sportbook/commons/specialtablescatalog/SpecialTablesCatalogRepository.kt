/*
 * Keeps a per-language sport catalog in a local cache and refreshes it from the data source only
 * when the version may have changed. updateCatalog reads the cache and either reuses the entry or
 * delegates to requestCatalogAndUpdateCache, which sends the cached version so the server can
 * answer "same version". Each branch pushes its result into rxCatalog before emitting it, so
 * observers and the direct caller see the same value.
 */
package com.meldalor.core.sportbook.commons.specialtablescatalog

import com.solrerix.core.common.data.Some
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.sportbook.commons.network.specialtablescatalog.ISpecialTablesCatalogDataSource
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class SpecialTablesCatalogRepository @Inject constructor(
    private val dataSource: ISpecialTablesCatalogDataSource,
    private val mapper: SpecialTablesCatalogRepositoryMapper,
    private val cacheFactory: ICacheFactory
) : ISpecialTablesCatalogRepository {

    /**
     * BehaviorRelay replays the latest catalog or error to every new subscriber and never
     * terminates on an error value.
     */
    final override val rxCatalog: BehaviorRelay<FallibleInstance<SportCatalog>> =
        BehaviorRelay.create()

    override fun updateCatalog(newVersion: Long?, lang: String): Single<FallibleInstance<SportCatalog>> =
        getCatalogCache(lang)
            .read()
            .toOptionalSingle()
            .flatMap { cachedCatalog ->
                when (cachedCatalog) {
                    is Some -> {
                        val catalog = cachedCatalog.value
                        val version = catalog.version
                        // A null newVersion never matches, so it always triggers a network check
                        // even when a cached entry exists. For example, cached 5 with newVersion 5
                        // returns the cache, while cached 5 with newVersion 6 asks the server
                        // using 5.
                        if (newVersion != null && version == newVersion) {
                            // fromAction defers publishing until subscription, so nothing reaches
                            // the relay if the Single is never subscribed.
                            Completable
                                .fromAction { rxCatalog.accept(catalog.asFallibleInstance()) }
                                .andThen(Single.just(catalog.asFallibleInstance()))
                        } else {
                            requestCatalogAndUpdateCache(version, lang)
                        }
                    }
                    else ->
                        requestCatalogAndUpdateCache(0, lang)
                }
            }

    /**
     * Version 0 is passed when no usable cache entry exists.
     */
    private fun requestCatalogAndUpdateCache(catalogVersion: Long, lang: String): Single<FallibleInstance<SportCatalog>> {
        val cache = getCatalogCache(lang)
        return dataSource
            .getCatalog(lang, catalogVersion)
            .onErrorReturn { it.asFallibleInstance() }
            .flatMap {
                when (it) {
                    is FallibleInstance.Success -> {
                        // The server reports the cached version as current, so the cached catalog is reused
                        if (it.instance.isSameVersion()) {
                            // The cache is read again because the entry may have disappeared since
                            // the server was asked. In that case version 0 is requested to obtain
                            // a full catalog instead of an empty result.
                            cache
                                .read()
                                .toOptionalSingle()
                                .flatMap { cachedCatalog ->
                                    when (cachedCatalog) {
                                        is Some ->
                                            Completable
                                                .fromAction { rxCatalog.accept(cachedCatalog.value.asFallibleInstance()) }
                                                .andThen(Single.just(cachedCatalog.value.asFallibleInstance()))
                                        else ->
                                            requestCatalogAndUpdateCache(0, lang)
                                    }
                                }
                        } else {
                            // The mapped catalog is stored first, and the Single from write
                            // supplies the value that is published and returned.
                            cache
                                .write(mapper.mapCatalog(it.instance), 0)
                                .flatMap { updatedCatalog ->
                                    rxCatalog.accept(updatedCatalog.asFallibleInstance())
                                    Single.just(
                                        updatedCatalog.asFallibleInstance()
                                    )
                                }
                        }
                    }

                    is FallibleInstance.Error -> {
                        // The error data is rewrapped so its type matches SportCatalog. It is then
                        // published so relay subscribers learn of the failure as well as the
                        // caller.
                        val error = FallibleInstance.Error<SportCatalog>(it.errorData)
                        Completable
                            .fromAction { rxCatalog.accept(error) }
                            .andThen(Single.just<FallibleInstance<SportCatalog>>(error))
                    }
                }
            }
    }

    private fun getCatalogCache(lang: String) =
        cacheFactory.getCache<SportCatalog>(CACHE_SUBJECT, getCatalogCacheKey(lang))

    /**
     * For example, lang "en" gives "sport_catalog_key_en", so each language has its own cache
     * entry under the shared subject.
     */
    private fun getCatalogCacheKey(lang: String) =
        "${CACHE_KEY}_$lang"

    private companion object {
        const val CACHE_SUBJECT = "sport_catalog_cache"
        const val CACHE_KEY = "sport_catalog_key"
    }
}
