/*
 * Supplies the view objects for one news page, taken from saved state under "payload". Each footer
 * state emission rebuilds that page's content on the io scheduler and adds a footer row when the
 * footer is enabled. The result is posted to newsItems. switchMapSingle drops an unfinished build
 * when a newer footer state arrives.
 */
package com.meldalor.feature.news.impl.ui.viewmodel.child

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.FooterType
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.feature.news.commons.domain.repository.INewsRepository
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.feature.news.impl.ui.util.INewsMapper
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import kotlin.UninitializedPropertyAccessException
import javax.inject.Inject

class NewsPageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    repository: INewsRepository,
    private val footerVMDelegate: IFooterVMDelegate,
    private val newsMapper: INewsMapper
) : BaseViewModel(scopesProvider, schedulerProvider), INewsPageViewModel, IFooterVMDelegate by footerVMDelegate {

    /**
     * A missing payload fails construction at once, so the view model never runs without a content
     * filter.
     */
    private val page: NewsPage = savedStateHandle.get<NewsPage>("payload")
        ?: throw UninitializedPropertyAccessException("${NewsPage::class.java.canonicalName} missing")

    override val newsItems: MutableLiveData<List<IViewObject>> = MutableLiveData()

    init {
        setScreen(page.screenKind)

        // The content is read again from the repository for each footer state, not cached between
        // emissions.
        rxFooterState
            .switchMapSingle { footerState ->
                Single
                    .fromCallable {
                        newsMapper.buildVOFromContent(repository.getPreparedContentByFilter(page.contentFilter))
                    }
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .map {
                        // An empty page stays empty, so a page with no content never shows a
                        // footer row on its own.
                        if (it.isEmpty()) return@map it
                        when (footerState) {
                            is FooterState.Enabled -> it + footerState.toVoWithTopDivider()
                            is FooterState.Disabled -> it
                        }
                    }
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { newsItems.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
    }
}
