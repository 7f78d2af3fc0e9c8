/*
 * Drives a promo screen by loading a content entry, turning its "body" markup into view objects
 * and publishing them through items, with a footer appended when one is enabled. Each distinct
 * locale value, and each retry, starts a fresh request that cancels the previous one. Loading,
 * missing content and failures are also shown as items: a loading marker, an empty-state problem
 * view, or a problem view built from the error. Spoiler toggles re-render through the same markup
 * provider and footer state. Every subscription is added to the clear-scope disposables, so all of
 * them end with the view model.
 */
package com.meldalor.feature.promo.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.welmedor.markuprenderer.commons.ui.provider.IMarkupViewObjectProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.feature.promo.impl.R
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.promo.api.ui.data.PromoPayload
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

internal class PromoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val contentRepository: IContentRepositoryRx,
    private val entitiesVoProvider: IMarkupViewObjectProvider,
    private val localeManager: ILocaleManager,
    private val footerVMDelegate: IFooterVMDelegate,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulersProvider), IPromoViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * Read once at construction. If the "payload" key is absent, construction throws, so the
     * screen must always be opened with it.
     */
    val payload: PromoPayload =
        savedStateHandle.get<PromoPayload>("payload")
            ?: throw UninitializedPropertyAccessException("${PromoPayload::class.java.canonicalName} missing")
    /**
     * Each path below replaces the whole list rather than patching it, so the UI always shows
     * exactly one state.
     */
    override val items = MutableLiveData<List<IViewObject>>()
    /**
     * Kept so that a new request can dispose the one still running.
     */
    private var promoDisposable: Disposable? = null

    init {
        setScreen(payload.screenName)
        // Reload the promo content whenever the locale changes
        localeManager.rxLocale
            .distinctUntilChanged()
            .subscribe {
                // Because of distinctUntilChanged, repeating the same locale does not reload,
                // while the first value rxLocale emits triggers the initial load.
                requestPromo()
            }.addTo(scopesProvider.onClearDisposables)
    }

    override fun retry() {
        requestPromo()
    }

    override fun toggleSpoiler(spoilerID: Int) {
        // take(1) uses only the current footer state. Unlike requestPromo, later footer changes do
        // not re-run the toggle.
        rxFooterState
            .take(1)
            .switchMapSingle { footerState ->
                Single.fromCallable { entitiesVoProvider.toggleSpoiler(spoilerID) }
                    .map { entityList ->
                        when (footerState) {
                            is FooterState.Enabled -> {
                                // The footer is added only when content exists, so empty content
                                // yields an empty list instead of a lone footer.
                                if (entityList.isEmpty()) entityList else entityList +
                                        footerState.toVoWithTopDivider()
                            }
                            is FooterState.Disabled -> {
                                entityList
                            }
                        }
                    }
            }
            .subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({
                items.value = it
            }, {
                Timber.e(it)
                renderException(it)
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun requestPromo() {
        // Disposing first stops an older response, from before a locale change or retry, from
        // overwriting a newer one.
        promoDisposable?.dispose()
        // Each footer-state emission refetches the content and rebuilds the list, and
        // switchMapSingle drops a fetch still pending for the previous footer state.
        promoDisposable = rxFooterState
            .switchMapSingle { footerState ->
                contentRepository.getActualContentByAlias(
                    "Content.UserPage",
                    "promo",
                    "0"
                ).map { entryInstance ->
                    when (entryInstance) {
                        is FallibleInstance.Success -> {
                            // For example, a body of "A<br>B" becomes "AB". A missing instance,
                            // values map or "body" key all give null, which leads to the
                            // empty-state view.
                            val promo = entryInstance.instance.toNullable()
                                ?.values?.get("body")?.toString()?.replace("<br>", "")
                            if (promo != null) {
                                val entitiesVOList = entitiesVoProvider.updateMarkupContent(promo, emptySet())
                                // An empty render stays empty, with no footer added.
                                if (entitiesVOList.isEmpty()) entitiesVOList
                                else when (footerState) {
                                    is FooterState.Enabled -> {
                                        entitiesVOList + footerState.toVoWithTopDivider()
                                    }
                                    is FooterState.Disabled -> {
                                        entitiesVOList
                                    }
                                }
                            } else {
                                listOf(
                                    ProblemStateVO(
                                        title = IStringVO.Resource(R.string.promo_empty_title),
                                        description = IStringVO.Resource(R.string.promo_empty_description)
                                    )
                                )
                            }
                        }
                        is FallibleInstance.Error -> {
                            // Repository failures arrive as values of the wrapper and are shown
                            // inline. Only thrown errors reach the subscribe error handler.
                            listOf(entryInstance.errorData.toProblemStateVO())
                        }
                    }
                }
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSubscribe {
                // Replaces the list with a single loading item as soon as the chain is subscribed,
                // before the fetch result arrives.
                items.value = listOf(LoadingVO)
            }
            .subscribe({
                items.value = it
            }, {
                Timber.e(it)
                renderException(it)
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun renderException(exception: Throwable) {
        // Wraps any throwable into ErrorData, so the screen always gets one problem view instead
        // of stale content.
        items.value = listOf(ErrorData.fromException(exception).toProblemStateVO())
    }
}
