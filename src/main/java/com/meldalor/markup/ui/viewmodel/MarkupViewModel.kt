/*
 * Builds the item list for the markup screen. The list starts as a single sponsor loading
 * placeholder; the payload content is then turned into view objects, a footer is added when it is
 * enabled, and the result is posted to items. toggleSpoiler recomputes the list the same way, and
 * both pipelines share one SerialDisposable, so a new pipeline replaces the running one. Any error
 * replaces the whole list with a single problem state, and the footer members all forward to the
 * injected footer delegate.
 */
package com.meldalor.markup.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.welmedor.markuprenderer.commons.ui.provider.IMarkupViewObjectProvider
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.markup.api.ui.data.MarkupPayload
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import timber.log.Timber

class MarkupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    sponsorLogoProvider: ISponsorLogoProvider,
    appMetaInfo: IAppMetaInfo,
    private val entitiesVoProvider: IMarkupViewObjectProvider,
    private val favouriteFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val footerVMDelegate: IFooterVMDelegate,
) : BaseViewModel(scopesProvider, schedulersProvider), IMarkupViewModel, IFooterVMDelegate {

    /**
     * The view model cannot be built without a payload in saved state; a missing one throws during
     * construction.
     */
    private val payload: MarkupPayload = savedStateHandle.get<MarkupPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${MarkupPayload::class.java.canonicalName} missing")

    /**
     * The placeholder stays visible until the first renderItems or renderException post.
     */
    override val items: MutableLiveData<List<IViewObject>> = MutableLiveData(
        listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.nextLogo,
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteFlagLoaderProvider.nextFlagLoaderVO,
            )
        )
    )

    /**
     * Holds at most one subscription; each set disposes the previous one, so only the most recent
     * content-plus-footer stream stays alive.
     */
    private val contentDisposable = SerialDisposable()

    init {
        setScreen(payload.screenName)
        // Ties the current subscription to the scope's clearing, so it is disposed when the view
        // model is cleared.
        contentDisposable.addTo(scopesProvider.onClearDisposables)
        // updateMarkupContent runs right away on the constructing thread, because Observable.just
        // takes a value that is already computed; subscribeOn only moves the subscription.
        // combineLatest then re-emits that same content every time the footer state changes.
        Observables
            .combineLatest(
                Observable.just(entitiesVoProvider.updateMarkupContent(payload.content, setOf())),
                rxFooterState
            )
            .map { (entityVO, footerState) ->
                when {
                    // Empty content never gets a footer, so an empty list stays empty instead of
                    // showing only the footer.
                    entityVO.isEmpty() -> entityVO
                    else -> when (footerState) {
                        is FooterState.Disabled -> entityVO
                        is FooterState.Enabled -> entityVO + footerState.toVoWithTopDivider()
                    }
                }
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe(
                { newItems ->
                    renderItems(newItems)
                },
                { e ->
                    Timber.e(e)
                    // The whole list is replaced by a single problem state, so earlier content is
                    // dropped.
                    renderException(e)
                }
            )
            .let { contentDisposable.set(it) }
    }

    /**
     * The provider toggles the spoiler and returns the updated list. Setting it into
     * contentDisposable disposes the init pipeline, or any earlier toggle's pipeline. On this path
     * the footer is added with both top and bottom dividers.
     */
    override fun toggleSpoiler(spoilerID: Int) {
        Observables
            .combineLatest(
                Observable.just(entitiesVoProvider.toggleSpoiler(spoilerID)),
                rxFooterState
            )
            .map { (entityVO, footerState) ->
                when {
                    entityVO.isEmpty() -> entityVO
                    else -> when (footerState) {
                        is FooterState.Disabled -> entityVO
                        is FooterState.Enabled -> entityVO + footerState.toVoWithTopAndBottomDivider()
                    }
                }
            }
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe(
                { newItems ->
                    renderItems(newItems)
                },
                { e ->
                    Timber.e(e)
                    renderException(e)
                }
            )
            .let { contentDisposable.set(it) }
    }

    private fun renderItems(newItems: List<IViewObject>) {
        // postValue is used because emissions arrive on background schedulers; if several posts
        // happen before the main thread runs, only the latest is delivered.
        items.postValue(newItems)
    }

    private fun renderException(exception: Throwable) {
        items.postValue(
            listOf(
                ProblemStateVO(
                    title = IStringVO.Callback(exceptionCallback(exception)),
                )
            )
        )
    }

    override fun changeFooterType(type: FooterType) {
        footerVMDelegate.changeFooterType(type)
    }

    /**
     * The footer members hold no state of their own; they only forward to footerVMDelegate, whose
     * rxFooterState drives both item pipelines.
     */
    override val footerState: LiveData<FooterState> get() = footerVMDelegate.footerState

    override val rxFooterState: Observable<FooterState> get() = footerVMDelegate.rxFooterState

    override fun setScreen(screen: ScreenKind) {
        footerVMDelegate.setScreen(screen)
    }
}
