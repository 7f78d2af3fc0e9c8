/*
 * Runs the help-center search screen: each query sent to search() goes into a relay, waits briefly
 * if it was typed, and is then combined with the settings, categories and footer streams to build
 * the list shown in items. rxInProgress is set when a non-empty query starts and cleared when its
 * items are posted, and together with the current query it drives searchHeaderState. Footer calls
 * go to footerVMDelegate through Kotlin delegation. All subscriptions are added to
 * onClearDisposables.
 */
package com.meldalor.feature.helpcenter.impl.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.feature.helpcenter.commons.ui.viewstates.SearchHeaderState
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.viewmodel.data.SearchRequest
import com.meldalor.feature.helpcenter.impl.viewmodel.data.SearchResult
import com.meldalor.feature.helpcenter.impl.viewmodel.util.HelpCenterSearchVMUtil
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.helpcenter.api.domain.cache.IHelpCenterCache
import com.meldalor.helpcenter.api.domain.repository.IHelpCenterRepository
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class HelpCenterSearchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: IHelpCenterRepository,
    cache: IHelpCenterCache,
    localeManager: ILocaleManager,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseHelpCenterViewModel(repository, cache, localeManager, scopesProvider, schedulersProvider),
    IHelpCenterSearchViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * The screen payload must be stored under "payload"; if it is absent, building the view model
     * throws UninitializedPropertyAccessException.
     */
    private val payload: HelpCenterSearchPayload = savedStateHandle["payload"]
        ?: throw UninitializedPropertyAccessException("${HelpCenterSearchPayload::class.java.canonicalName} missing")

    /**
     * Seeded with an empty, non-recent request, so the relay always has a value and the header
     * combine can emit straight away.
     */
    private val rxSearchText = BehaviorRelay.createDefault(SearchRequest("", false))
    /**
     * Set to true when a non-empty query starts and back to false just before its items are
     * posted.
     */
    private val rxInProgress = BehaviorRelay.createDefault(false)

    override val items: MutableLiveData<List<IViewObject>> = MutableLiveData()
    override val openPostPayload: MutableLiveData<BaseScreenPayload> = SingleLiveEvent()
    /**
     * Starts as (false, false) until the combine in init emits its first state.
     */
    override val searchHeaderState = MutableLiveData(SearchHeaderState(false, false))

    /**
     * Returns the latest query, including one that is still waiting on its timer, so it may differ
     * from what items currently shows.
     */
    override fun getCurrentSearchText(): String {
        return rxSearchText.value.query
    }

    /**
     * Each call replaces the relay value, and the switchMaps in init drop any earlier query that
     * is still waiting or searching.
     */
    override fun search(query: String, isSelected: Boolean) {
        rxSearchText.accept(SearchRequest(query, isSelected))
    }

    /**
     * Wraps a value in a one-item Observable, so the synchronous branches of the when below return
     * the same type as the search stream.
     */
    fun <A> A.toObservable(): Observable<A> = Observable.just(this)

    init {
        setScreen(payload.screenName)

        // For example, an in-progress search for "ab" gives SearchHeaderState(true, true), and
        // clearing the query gives (false, false) once the empty result is posted.
        Observables.combineLatest(
            rxInProgress,
            rxSearchText
        ) { inProgress, request -> SearchHeaderState(inProgress, request.query.isNotEmpty()) }
            .subscribeTo(searchHeaderState)

        rxSearchText
            .switchMap {
                if (it.query.isNotEmpty()) {
                    // Set before the wait, so the header shows progress during the delay as well
                    // as during the search.
                    rxInProgress.accept(true)
                    Observable
                        .timer(if (it.isRecent) 0L else 500L, TimeUnit.MILLISECONDS) // typed queries are delayed, recent ones are not
                        .map { _ -> it }
                } else {
                    // An empty query skips both the delay and the progress flag and goes straight
                    // to the data step.
                    Observable.just(it)
                }
            }
            .startWith(SearchRequest("", false))
            .observeOn(schedulersProvider.ioScheduler)
            .switchMap { request ->
                Observables.combineLatest(rxSettings, rxCategories, rxFooterState)
                    .flatMap { (settingsResource, categoriesResource, footerState) ->
                        when {
                            // Only when both settings and categories have loaded is the query
                            // searched; the footer state goes along with it.
                            settingsResource is Resource.Success && categoriesResource is Resource.Success -> {
                                HelpCenterSearchVMUtil.createSearchStream(
                                    settingsResource.data,
                                    categoriesResource.data,
                                    repository,
                                    request,
                                    footerState
                                )
                            }
                            // This branch is reached only when neither of the two failed, so any
                            // loading resource shows a single loading item.
                            settingsResource is Resource.Loading || categoriesResource is Resource.Loading -> {
                                SearchResult.QueryUncompleted(listOf(LoadingVO)).toObservable()
                            }
                            // Settings are checked before categories and Error before Failure, so
                            // a settings Failure combined with a categories Error shows the
                            // categories error.
                            settingsResource is Resource.Error -> HelpCenterSearchVMUtil.mapError(settingsResource).toObservable()
                            categoriesResource is Resource.Error -> HelpCenterSearchVMUtil.mapError(categoriesResource).toObservable()
                            settingsResource is Resource.Failure -> HelpCenterSearchVMUtil.mapFailure(settingsResource).toObservable()
                            categoriesResource is Resource.Failure -> HelpCenterSearchVMUtil.mapFailure(categoriesResource).toObservable()
                            else -> throw IllegalArgumentException("Unsupported state: settings is ${settingsResource.javaClass.canonicalName}, categories is ${categoriesResource.javaClass.canonicalName}")
                        }
                    }
            }
            .switchMap { Observable.just(it.items) }
            .onErrorReturn { listOf(ErrorData.fromException(it).toProblemStateVO()) }
            .subscribe { vos ->
                rxInProgress.accept(false)
                // postValue is used because this subscriber runs on the io scheduler set by
                // observeOn.
                items.postValue(vos)
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun openPost(id: String) {
    }

}
