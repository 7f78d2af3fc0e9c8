/*
 * Loads help-center settings and categories into two relays, serving each from the cache when
 * present and otherwise from the repository, and writes successful repository data back to the
 * cache. Construction starts both loads and ties category reloads to locale changes. Subclasses
 * read the relays and use the post helpers, which follow the same cache-then-repository path for
 * each category's compact posts.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.helpcenter.api.domain.cache.IHelpCenterCache
import com.meldalor.helpcenter.api.domain.model.HelpCenterCategory
import com.meldalor.helpcenter.api.domain.model.HelpCenterPostCompact
import com.meldalor.helpcenter.api.domain.model.HelpCenterSettings
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo

open class BaseHelpCenterViewModel(
    protected val repository: IHelpCenterRepository,
    protected val cache: IHelpCenterCache,
    protected val localeManager: ILocaleManager,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
) : BaseViewModel(scopesProvider, schedulersProvider) {

    /**
     * Each relay keeps the latest resource for its data and replays it to new subscribers, so a
     * screen that subscribes late still sees the current Loading, cached or fetched value.
     */
    protected val rxSettings = BehaviorRelay.create<Resource<HelpCenterSettings>>()
    protected val rxCategories = BehaviorRelay.create<Resource<List<HelpCenterCategory>>>()

    /**
     * Both fetches start at construction. Each locale emission calls requestCategories rather than
     * fetchCategories, so category titles are reloaded from the repository and the cached list is
     * not reused.
     */
    init {
        fetchSettings()
        fetchCategories()
        localeManager.rxLocale.subscribe {
            requestCategories()
        }
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * A cached settings object is pushed at once and no request is made. Otherwise Loading is
     * pushed when the request is subscribed, and only a result that carries data is written to the
     * cache.
     */
    protected fun fetchSettings() {
        cache.getSettings()
            ?.let {
                rxSettings.accept(it.wrapIntoResource())
            }
            ?: run {
                repository.getSettings()
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .doOnSubscribe {
                        rxSettings.accept(Resource.Loading())
                    }
                    .doAfterSuccess {
                        it.dataOrNull?.let { cache.writeSettings(it) }
                    }
                    .subscribeTo(rxSettings)
            }
    }

    protected fun fetchCategories() {
        // A cached category list short-circuits the request; only a cache miss calls
        // requestCategories.
        cache.getCategories()
            ?.let {
                rxCategories.accept(it.wrapIntoResource())
            }
            ?: requestCategories()
    }

    /**
     * Always hits the repository. Loading is emitted on subscription, and a result without data
     * leaves the cache as it was.
     */
    protected fun requestCategories() {
        repository.getCategories()
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe {
                rxCategories.accept(Resource.Loading())
            }
            .doAfterSuccess {
                it.dataOrNull?.let { cache.writeCategories(it) }
            }
            .subscribeTo(rxCategories)
    }

    protected fun fetchTopLevelCompactPosts(categories: List<HelpCenterCategory>): Observable<Map<String, Resource<List<HelpCenterPostCompact>>>> {
        // Only leaf categories, those with no children, are queried. A cached post list counts
        // only when it is non-empty, so an empty cached list is fetched again. For categories A
        // (no children) and B (children [C]), only A is requested and the map holds the single key
        // of A.
        return categories.filter { category -> category.children.isEmpty() }
            .map { category ->
                (cache.compactPostsByCategoryId[category.id]
                    ?.takeIf { it.isNotEmpty() }
                    ?.wrapIntoResource()
                    ?.let {
                        Single.just(it)
                    }
                    ?: run {
                        repository.getCompactPostsByCategory(
                            category.id,
                            category.routeFromRoot
                        )
                    })
                    .map { category.id to it }
            }
            .takeIf { it.isNotEmpty() }
            ?.let {
                // The combiner writes every result that carries data back to the cache, including
                // lists that were just read from it.
                Single.zip(it) { array ->
                    array.associate {
                        // zip hands its results over as an untyped array, so each element is cast
                        // back to the pair built above.
                        val categoryId = (it as Pair<String, Resource<List<HelpCenterPostCompact>>>).first
                        val posts = it.second
                        posts.dataOrNull?.let {
                            cache.writeCompactPostsByCategoryId(
                                categoryId,
                                it
                            )
                        }
                        categoryId to posts
                    }
                }.toObservable()
            }
            ?: Observable.just(emptyMap())
    }

    /**
     * Does the same cache check as the previous method, but for one category and without a leaf
     * filter. Only a repository result is written back, after success.
     */
    protected fun fetchCompactPosts(category: HelpCenterCategory): Single<Resource<List<HelpCenterPostCompact>>> {
        return cache.compactPostsByCategoryId[category.id]
            ?.takeIf { it.isNotEmpty() }
            ?.wrapIntoResource()
            ?.let {
                Single.just(it)
            }
            ?: run {
                repository.getCompactPostsByCategory(
                    category.id,
                    category.routeFromRoot
                )
                    .doAfterSuccess { posts ->
                        posts.dataOrNull?.let {
                            cache.writeCompactPostsByCategoryId(
                                category.id,
                                it
                            )
                        }
                    }
            }
    }

    /**
     * Empties the shared cache; later fetches then go to the repository.
     */
    protected fun clearCache() {
        cache.clearCache()
    }
}
