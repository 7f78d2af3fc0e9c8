/*
 * Builds the list of view objects for a news details screen and publishes it through detailsItems.
 * Construction reads a payload from the saved state, and its variant decides the path. One path
 * loads the news by id from the repository, showing a loading item first and then an empty, error
 * or content list. The other renders the news the payload already carries. Content is a header,
 * the markup body items and an optional footer button, with the delegate's footer state appended
 * when it is enabled. All subscriptions are added to the scopes provider's clear disposables.
 */
package com.meldalor.feature.news.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.welmedor.markuprenderer.commons.ui.provider.IMarkupViewObjectProvider
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.news.api.domain.News
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.commons.domain.repository.INewsRepository
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO
import com.meldalor.feature.news.impl.ui.util.INewsMapper
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopAndBottomDivider
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

internal class NewsDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val entitiesVoProvider: IMarkupViewObjectProvider,
    private val repository: INewsRepository,
    private val footerVMDelegate: IFooterVMDelegate,
    private val newsMapper: INewsMapper,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider
) : BaseViewModel(scopesProvider, schedulerProvider),
    INewsDetailsViewModel,
    IFooterVMDelegate by footerVMDelegate {

    /**
     * A missing "payload" entry makes construction itself throw, so this view model cannot exist
     * without one.
     */
    private val payload: NewsDetailsPayload = savedStateHandle.get<NewsDetailsPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${NewsDetailsPayload::class.java.canonicalName} missing")
    /**
     * Assigned only in showNewsDetails and read by buildDetails, so toggleSpoiler before any news
     * is shown throws UninitializedPropertyAccessException.
     */
    private lateinit var news: News
    override val detailsItems: MutableLiveData<List<IViewObject>> = MutableLiveData<List<IViewObject>>()

    /**
     * Kotlin runs initializers in declaration order, so payload and detailsItems must stay
     * declared above this block or fetchNews would see them uninitialized.
     */
    init {
        fetchNews()
        setScreen(payload.screenName)
    }

    override fun fetchNews() {
        when (val newsDetails = payload.newsDetails) {
            is NewsDetails.ById -> loadNewsById(newsDetails.id)
            is NewsDetails.ByNews -> showNewsDetails(newsDetails.news)
        }
    }

    override fun toggleSpoiler(id: Int) {
        // take(1) uses only the current footer state, so each toggle rebuilds and posts the list
        // once.
        rxFooterState.take(1).switchMapSingle { footerState ->
            Single.fromCallable {
                buildDetails(entitiesVoProvider.toggleSpoiler(id))
            }.map { details ->
                if (details.isNotEmpty()) {
                    when (footerState) {
                        is FooterState.Enabled -> details + footerState.toVoWithTopAndBottomDivider()
                        is FooterState.Disabled -> details
                    }
                } else details
            }
        }.subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { handledItems ->
                detailsItems.postValue(handledItems)
            }.addTo(scopesProvider.onClearDisposables)
    }

    private fun showNewsDetails(news: News) {
        this.news = news
        // Without take(1), every later footer state re-parses the body and reposts the whole list.
        rxFooterState.switchMapSingle { footerState ->
            Single.fromCallable {
                buildDetails(entitiesVoProvider.updateMarkupContent(news.body ?: "", emptySet()))
            }.map { details ->
                if (details.isNotEmpty()) {
                    when (footerState) {
                        is FooterState.Enabled -> details + footerState.toVoWithTopAndBottomDivider()
                        is FooterState.Disabled -> details
                    }
                } else details
            }
        }.subscribeOn(schedulersProvider.computationScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { details ->
                detailsItems.postValue(details)
            }.addTo(scopesProvider.onClearDisposables)
    }

    private fun loadNewsById(id: String) {
        repository.loadNewsById(id)
            .subscribeOn(schedulersProvider.ioScheduler)
            .doOnSubscribe { detailsItems.postValue(listOf(LoadingVO)) }
            .subscribe({ instance ->
                when (instance) {
                    is FallibleInstance.Success -> {
                        val result = instance.instance
                        // A successful response with no values shows the empty item instead of
                        // content.
                        if (result.values.isEmpty()) {
                            detailsItems.postValue(newsMapper.buildEmptyVOWithDivider())
                        } else {
                            // Runs on the io thread, and starts a second subscription that keeps
                            // the list in step with footer changes.
                            showNewsDetails(newsMapper.buildNews(result))
                        }
                    }
                    is FallibleInstance.Error -> detailsItems.postValue(
                        newsMapper.buildErrorVOWithDivider(IStringVO.Callback { context ->
                            instance.errorData.getUiDescription(context)
                        })
                    )
                }
            }, { error ->
                val errorData = ErrorData.fromException(error)
                // Exceptions thrown by the stream become the same error item as an Error result,
                // with the text resolved later from a context.
                detailsItems.postValue(
                    newsMapper.buildErrorVOWithDivider(IStringVO.Callback { context ->
                        errorData.getUiDescription(context)
                    })
                )
            }).addTo(scopesProvider.onClearDisposables)
    }


    /**
     * Order is header, body, then a footer button only when news.button is non-null; two body
     * items plus a button give four items, and the footer state is appended after this.
     */
    private fun buildDetails(body: List<IViewObject>): List<IViewObject> {
        val data = mutableListOf<IViewObject>()
        with(news) {
            data.add(NewsHeaderVO(this))
            data.addAll(body)
            button?.let { footerButton ->
                data.add(
                    NewsFooterVO(
                        id = id,
                        button = footerButton
                    )
                )
            }
        }
        return data
    }
}
