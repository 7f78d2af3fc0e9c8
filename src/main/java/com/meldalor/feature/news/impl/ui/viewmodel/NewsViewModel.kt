/*
 * Drives the news screen's state. loadNews asks the repository for every page's content filter and
 * keeps the pages whose filter came back. It then posts Loading, Loaded, Empty or Error into state
 * from the io scheduler. init stores a preselected category once and starts the first load, and
 * locale changes start reloads.
 */
package com.meldalor.feature.news.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.news.commons.domain.repository.INewsRepository
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.feature.news.impl.ui.data.NewsState
import com.meldalor.feature.news.impl.ui.util.INewsMapper
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

internal class NewsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val repository: INewsRepository,
    private val newsMapper: INewsMapper,
    private val localeManger: ILocaleManager
) : BaseViewModel(scopesProvider, schedulerProvider), INewsViewModel {

    override val state: MutableLiveData<NewsState> = MutableLiveData(NewsState.Loading)

    /**
     * Guards the one-time setup, so a repeated init keeps the first preselected category and skips
     * a second initial load.
     */
    private var isInitialized = false

    /**
     * Used by the first successful non-empty load and then cleared, so later reloads do not select
     * it again.
     */
    private var preselectedCategory: String? = null

    override fun init(preselectedCategoty: String?) {
        if (!isInitialized) {
            isInitialized = true
            this.preselectedCategory = preselectedCategoty
            loadNews()
        }

        // Subscribes on every init call, outside the guard; distinctUntilChanged lets only a
        // changed locale value call loadNews.
        localeManger.rxLocale
            .distinctUntilChanged()
            .subscribe { loadNews() }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun loadNews() {
        // Pages keep NewsPage declaration order: with pages A, B, C and only A and C loaded,
        // Loaded receives [A, C].
        repository
            .loadAllNews(NewsPage.values().map { it.contentFilter })
            .doOnSubscribe { state.postValue(NewsState.Loading) }
            .subscribeOn(schedulersProvider.ioScheduler)
            // Keep only the pages whose content filter has loaded news
            .mapInstance { loadedFilters -> NewsPage.values().filter { page -> page.contentFilter in loadedFilters }.asFallibleInstance() }
            .subscribe(
                { data ->
                    if (data is FallibleInstance.Success) {
                        if (data.instance.isNotEmpty()) {
                            // Null when no category was given or no loaded page matches it.
                            val preselectedPage = data.instance.firstOrNull { it.category == preselectedCategory }
                            state.postValue(NewsState.Loaded(data.instance, preselectedPage))
                            preselectedCategory = null
                        } else {
                            state.postValue(NewsState.Empty)
                        }
                    } else if (data is FallibleInstance.Error) {
                        // The callback builds the text from errorData only when the UI resolves
                        // it.
                        state.postValue(NewsState.Error(IStringVO.Callback { data.errorData.getUiDescription(it) }))
                    }
                },
                { e ->
                    Timber.e(e)
                    // Stream failures are turned into ErrorData, so they reach the UI as the same
                    // Error state as a reported failure.
                    val errorData = ErrorData.fromException(e)
                    state.postValue(NewsState.Error(IStringVO.Callback { errorData.getUiDescription(it) }))
                }
            )
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun buildEmptyVOWithRetryButton(): ProblemStateVO {
        return newsMapper.buildEmptyVOWithRetryButton()
    }

    override fun buildErrorVO(message: IStringVO): ProblemStateVO {
        return newsMapper.buildErrorVO(message)
    }
}
