/*
 * Drives a results screen by turning the selected date and the current locale into result loads,
 * caching each response and rendering it through the current filter together with footer content.
 * While a load runs, a single sponsor loader item is posted. A failed load posts an error item and
 * hides the filter. One disposable tracks the load in flight and another tracks the rendering in
 * flight, and each new call disposes the previous one first. A filter change re-renders the cached
 * response without reloading it.
 */
package com.meldalor.feature.results.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.results.commons.domain.FilterState
import com.meldalor.feature.results.commons.domain.IFilterState
import com.meldalor.feature.results.commons.domain.Results
import com.meldalor.feature.results.commons.network.IResultsDataSource
import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import com.meldalor.feature.results.commons.network.response.ResultsResponse
import com.meldalor.feature.results.impl.ui.utils.ResultUtils
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

internal class ResultsViewModel @Inject constructor(
  scopesProvider: IScopesProvider,
  schedulerProvider: ISchedulerProvider,
  dateFormatFactory: IDateFormatFactory,
  private val clock: IClock,
  private val dataSource: IResultsDataSource,
  private val sponsorLogoProvider: ISponsorLogoProvider,
  private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
  private val appMetaInfo: IAppMetaInfo,
  private val localeManager: ILocaleManager,
  private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulerProvider), IFooterVMDelegate by footerVMDelegate,
  IResultsViewModel {

  override val resultItems = MutableLiveData<List<IViewObject>>()
  override val isFilterEnabled = MutableLiveData(false)
  override val isFilterVisible = MutableLiveData(true)
  /**
   * Starts at the current time, and the relay replays its latest value, so the combined stream in
   * init can emit as soon as the locale emits.
   */
  private val rxDate = BehaviorRelay.createDefault(Calendar.getInstance().timeInMillis)
  private var currentFilterState: IFilterState = FilterState()

  @Volatile
  private var resultsResponse: ResultsResponse? = null
  private val resultUtils =
    ResultUtils(dateFormatFactory)

  private var loadingDisposable: Disposable? = null
  private var handledResultsDisposable: Disposable? = null

  /**
   * Until a response has arrived, getDisciplines returns null, so the new state is built without
   * disciplines.
   */
  override fun getFilterState(): IFilterState =
      FilterState.newFilterState(currentFilterState, getDisciplines())

  override fun getDisciplines(): List<ResultDiscipline>? = resultsResponse?.disciplines

  override fun setDate(date: Long) {
    rxDate.accept(date)
  }

  override fun setFilterState(state: IFilterState) {
    currentFilterState = state
    // Re-renders the cached response with the loader shown first. If nothing has loaded yet,
    // nothing is re-rendered.
    resultsResponse?.run { handleResultsResponse(this, true) }
    isFilterEnabled.value = currentFilterState.isEnabled(getDisciplines())
  }

  init {
    setScreen(ScreenKind.RESULTS)
    val rxLocale = localeManager.rxLocale

    // Reload results whenever the selected date or the locale changes
    Observable.combineLatest(
      rxDate,
      rxLocale,
      BiFunction<Long, Locale, Long> { date, _ -> atEndOfDay(date) }
    )
      .subscribeOn(schedulerProvider.ioScheduler)
      .subscribe { loadResults() }
      .addTo(scopesProvider.onClearDisposables)
  }

  override fun loadResults() {
    // Disposing both first keeps a slower, older request or rendering from overwriting the items
    // for a newer date.
    handledResultsDisposable?.dispose()
    loadingDisposable?.dispose()

    Observable.just(rxDate.value)
      .doOnSubscribe {
        // Uses postValue because this may run off the main thread.
        resultItems.postValue(
          listOf(
            SponsorLoadingVO(
              sponsorLogo = sponsorLogoProvider.getNextLogo(),
              appVariant = appMetaInfo.getAppVariant(),
              flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
            )
          )
        )
      }.flatMap { dataSource.resultsByDate(it).toObservable() }
      .subscribe({
        // Cached before rendering so that later filter changes can re-render without a new
        // request.
        resultsResponse = it
        handleResultsResponse(it)
      }, {
        resultItems.postValue(resultUtils.buildErrorVO())
        // Hiding the filter on failure means it returns only after a later successful render.
        isFilterVisible.postValue(false)
      })
      .addTo(scopesProvider.onClearDisposables)
      .let { loadingDisposable = it }
  }

  override fun clearFilter() {
    setFilterState(FilterState())
  }

  /**
   * Moves the time to the last millisecond of the same day in the default time zone, for example
   * 10:15 on some day becomes 23:59:59.999 that day.
   */
  private fun atEndOfDay(timeInMillis: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeInMillis
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    return calendar.time.time
  }

  private fun handleResultsResponse(response: ResultsResponse, showInitialLoader: Boolean = false) {
    handledResultsDisposable?.dispose()
    // Because it is combined with rxFooterState, every footer state change renders the same
    // response again.
    Observables.combineLatest(Observable.just(response), rxFooterState)
      .subscribeOn(schedulersProvider.computationScheduler)
      .doOnSubscribe {
        if (showInitialLoader) {
          resultItems.postValue(
            listOf(
              SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.getNextLogo(),
                appVariant = appMetaInfo.getAppVariant(),
                flagLoaderVO = favouriteTeamFlagLoaderProvider.getNextFlagLoaderVO()
              )
            )
          )
        }
      }
      .map { (response, state) ->
        val footer = if (state is FooterState.Enabled) state.toVoWithTopDivider() else emptyList()
        // The filter state is read when each emission is mapped, so a change made before then is
        // applied here.
        val filteredResults =
          Results.filteredResultsFromResponse(response, currentFilterState, clock.getCurrentTimeMillis())
        val vo = resultUtils.buildVOFromResults(filteredResults)
        // The footer is appended only when at least one result item exists, so an empty list stays
        // empty.
        if (vo.isEmpty()) emptyList<IViewObject>() else vo + footer
      }
      .observeOn(schedulersProvider.uiScheduler)
      .subscribe {
        // An empty list with an active filter gets a dedicated empty-filter item. Without an
        // active filter, the empty list is posted as it is.
        if (currentFilterState.isEnabled(getDisciplines()) && it.isEmpty()) {
          resultItems.postValue(resultUtils.buildEmptyFilteredResultsVO())
        } else {
          resultItems.postValue(it)
        }
        isFilterVisible.postValue(true)
      }
      .addTo(scopesProvider.onClearDisposables)
      .let { handledResultsDisposable = it }
  }
}
