/*
 * Keeps a combo and an independent factors catalog per language in a shared cache and publishes
 * each one through a relay that replays its latest value. An update reads the cached catalog and
 * sends its version (combo) or md5 (independent) to the data source. When the response reports the
 * same version, the cached copy is republished. Otherwise the response is mapped, written to the
 * cache and the written catalog is published. An Error result from the data source completes
 * without touching the relay, and only the independent update also deletes its cache entry and
 * retries once on a stream error.
 */
package com.meldalor.core.sportbook.commons.factorscatalog

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.core.sportbook.api.factorscatalog.IFactorsCatalogRepository
import com.meldalor.core.sportbook.api.factorscatalog.models.ComboFactor
import com.meldalor.core.sportbook.api.factorscatalog.models.ComboFactorVariants
import com.meldalor.core.sportbook.api.factorscatalog.models.ComboFactorsCatalog
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsCatalog
import com.meldalor.core.sportbook.api.factorscatalog.models.UseParamType
import com.meldalor.core.sportbook.commons.network.factorscatalog.IFactorsCatalogDataSource
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.ComboFactorsCatalogResponse
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Completable

import javax.inject.Inject

/**
 * Relays are the only output of the update methods, which return a Completable that must be
 * subscribed for any read, fetch or write to happen.
 */
class FactorsCatalogRepository @Inject constructor(
    private val factorsCatalogDataSource: IFactorsCatalogDataSource,
    private val cacheFactory: ICacheFactory,
    private val factorsCatalogRepositoryMapper: FactorsCatalogRepositoryMapper
) : IFactorsCatalogRepository {

    /**
     * Both catalogs share one cache subject and are separated only by the key prefix plus the
     * language suffix built in getCatalogCacheKey.
     */
    private companion object {
        const val CACHE_SUBJECT = "factors_catalog_cache"

        const val COMBO_FACTORS_CACHE_KEY = "combo_factors_cache"

        const val INDEPENDENT_FACTORS_CACHE_KEY = "independent_factors_cache"
    }

    /**
     * Starts as a successful None so subscribers get an empty catalog at once, before any update
     * has finished, instead of waiting for a first value.
     */
    override val rxComboFactorsCatalog: BehaviorRelay<FallibleInstance<Optional<ComboFactorsCatalog>>> =
        BehaviorRelay.createDefault(None.asFallibleInstance<None>())

    override val rxIndependentFactorsCatalog: BehaviorRelay<FallibleInstance<Optional<IndependentFactorsCatalog>>> =
        BehaviorRelay.createDefault(None.asFallibleInstance<None>())

    override fun updateComboFactorsCatalog(lang: String): Completable {
        val cache = cacheFactory.getCache<ComboFactorsCatalog>(
            CACHE_SUBJECT,
            getCatalogCacheKey(lang, COMBO_FACTORS_CACHE_KEY)
        )
        return cache.read()
            .toOptionalSingle()
            .flatMapCompletable { catalogCacheOpt ->
                val version = catalogCacheOpt.toNullable()?.version ?: 0L
                factorsCatalogDataSource
                    .getComboFactorsCatalog(
                        lang = lang,
                        version = version
                    )
                    .flatMapCompletable { catalogResponseInstance ->
                        when (catalogResponseInstance) {
                            is FallibleInstance.Success -> {
                                val instance = catalogResponseInstance.instance
                                // Even when nothing changed, the cached catalog is accepted again,
                                // so the relay emits a duplicate value on every same-version
                                // update.
                                if (instance.isSameVersion()) {
                                    if (catalogCacheOpt is Some) {
                                        Completable.fromAction {
                                            rxComboFactorsCatalog
                                                .accept(catalogCacheOpt.asFallibleInstance<Some<ComboFactorsCatalog>>())
                                        }
                                    } else {
                                        // Server reports the same version but nothing is cached: reset and reload
                                        cache.delete().andThen(updateComboFactorsCatalog(lang))
                                    }
                                } else {
                                    // The relay receives the value emitted by write rather than
                                    // the local instance, so subscribers see what the cache
                                    // returned after storing it.
                                    cache
                                        .write(
                                            data = instance.toDomain(),
                                            ttlMillis = 0L
                                        )
                                        .flatMapCompletable { catalog ->
                                            Completable.fromAction {
                                                rxComboFactorsCatalog
                                                    .accept(catalog.toOptional().asFallibleInstance<Optional<ComboFactorsCatalog>>())
                                            }
                                        }
                                }
                            }
                            is FallibleInstance.Error -> Completable.complete()
                        }
                    }
            }
    }

    /**
     * The cache is opened with an extra argument of 1 that the combo cache does not pass. md5 is
     * null when nothing is cached, which lets the data source treat the request as a first load.
     * The scopeMarket value is forwarded unchanged on the request and on every recursive or
     * retried call.
     */
    override fun updateIndependentFactorsCatalog(lang: String, scopeMarket: Int?): Completable {
        val cache = cacheFactory.getCache<IndependentFactorsCatalog>(
            CACHE_SUBJECT,
            getCatalogCacheKey(lang, INDEPENDENT_FACTORS_CACHE_KEY),
            1
        )
        return cache.read()
            .toOptionalSingle()
            .flatMapCompletable { catalogCacheOpt ->
                val md5 = catalogCacheOpt.toNullable()?.md5
                factorsCatalogDataSource
                    .getIndependentFactorsCatalog(
                        lang = lang,
                        md5 = md5,
                        scopeMarket = scopeMarket
                    )
                    .flatMapCompletable { catalogResponseInstance ->
                        when (catalogResponseInstance) {
                            is FallibleInstance.Success -> {
                                val instance = catalogResponseInstance.instance
                                if (instance.isSameVersion()) {
                                    if (catalogCacheOpt is Some) {
                                        // The relay value can be the initial None or an Error
                                        // instance, and both give null here. A null md5 forces a
                                        // re-emit even if the cache is unchanged.
                                        val currentCatalogMd5 = rxIndependentFactorsCatalog
                                            .value
                                            ?.getInstanceOrNull()
                                            ?.toNullable()
                                            ?.md5
                                        // Skip re-emitting when the relay already holds the cached catalog
                                        if (currentCatalogMd5 != null &&
                                            currentCatalogMd5 == catalogCacheOpt.value.md5
                                        ) {
                                            // Completing without accepting prevents identical
                                            // catalogs from being pushed again on every poll. For
                                            // example, cached md5 "a1" and relay md5 "a1" emit
                                            // nothing, while relay md5 null emits the cached
                                            // value.
                                            Completable.complete()
                                        } else {
                                            Completable.fromAction {
                                                rxIndependentFactorsCatalog
                                                    .accept(
                                                        catalogCacheOpt
                                                            .asFallibleInstance<Some<IndependentFactorsCatalog>>()
                                                    )
                                            }
                                        }
                                    } else {
                                        // Deleting first means the recursive call reads an empty
                                        // cache and sends a null md5, asking for a full catalog.
                                        cache.delete().andThen(updateIndependentFactorsCatalog(lang, scopeMarket))
                                    }
                                } else {
                                    // Mapping goes through the injected mapper, not an extension
                                    // function in this class as for combo catalogs.
                                    val catalog = factorsCatalogRepositoryMapper.mapIndependentFactorsCatalogResponse(instance)
                                    cache
                                        .write(
                                            data = catalog,
                                            ttlMillis = 0L
                                        )
                                        .flatMapCompletable { catalog ->
                                            Completable.fromAction {
                                                // The lambda parameter shadows the catalog mapped
                                                // above, so what is published is the value emitted
                                                // by write.
                                                rxIndependentFactorsCatalog
                                                    .accept(catalog.toOptional().asFallibleInstance<Optional<IndependentFactorsCatalog>>())
                                            }
                                        }
                                }
                            }
                            is FallibleInstance.Error -> Completable.complete()
                        }
                    }
            }
            .onErrorResumeNext { error ->
                // Any failure in reading, fetching or writing drops the cached entry and restarts
                // the whole update once against an empty cache; a second failure completes.
                cache
                    .delete()
                    .andThen(Completable.error(error))
            }
            .retry(1)
            .onErrorComplete()
    }

    /**
     * The key prefix goes first and the language last, e.g. lang "en" with the combo key gives
     * "combo_factors_cache_en", so each language keeps its own catalog.
     */
    private fun getCatalogCacheKey(lang: String, key: String): String {
        return "${key}_$lang"
    }

    /**
     * Factor ids arrive as strings and are parsed with toIntOrNull, and mapNotNull drops any entry
     * that is not a valid Int. For example, ["12", "x", "7"] becomes [12, 7], so a response with
     * malformed ids yields a shorter list instead of an exception. Both variant groups are
     * converted the same way, field by field.
     */
    private fun ComboFactorsCatalogResponse.toDomain(): ComboFactorsCatalog {
        return ComboFactorsCatalog(
            version = version,
            comboFactors = comboFactors.map { dto ->
                ComboFactor(
                    id = dto.id,
                    comboEventKind = dto.comboEventKind,
                    comboFactors = dto.comboFactors.mapNotNull { it.toIntOrNull() },
                    factor1Variants = ComboFactorVariants(
                        eventKind = dto.factor1Variants.eventKind,
                        factors = dto.factor1Variants.factors.mapNotNull { it.toIntOrNull() },
                        useParamType = UseParamType.fromValue(dto.factor1Variants.useParamType),
                        param = dto.factor1Variants.param
                    ),
                    factor2Variants = ComboFactorVariants(
                        eventKind = dto.factor2Variants.eventKind,
                        factors = dto.factor2Variants.factors.mapNotNull { it.toIntOrNull() },
                        useParamType = UseParamType.fromValue(dto.factor2Variants.useParamType),
                        param = dto.factor2Variants.param
                    )
                )
            }
        )
    }
}
