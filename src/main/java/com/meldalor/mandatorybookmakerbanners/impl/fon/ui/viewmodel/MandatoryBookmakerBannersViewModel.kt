/*
 * Turns the locale stream into banner screen state. Each new locale resets the state to Loading,
 * fetches banners on the IO scheduler, and publishes Content or Error on the UI scheduler. The
 * subscription lasts until the view model's on-clear disposables are disposed.
 */
package com.meldalor.mandatorybookmakerbanners.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.FResult
import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.rx2.rxSingle
import javax.inject.Inject

class MandatoryBookmakerBannersViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    getMandatoryBookmakerBannersUC: IGetMandatoryBookmakerBannersUC,
    localeManager: ILocaleManager
) : BaseViewModel(scopesProvider, schedulersProvider), IMandatoryBookmakerBannersViewModel {

    override val state: MutableLiveData<MandatoryBookmakerBannersState> =
        MutableLiveData(MandatoryBookmakerBannersState.Loading)

    /**
     * The Loading reset uses postValue because it runs on whichever thread emits the locale, not
     * necessarily the main thread.
     */
    init {
        // Reload banners whenever the locale changes
        localeManager.rxLocale
            .distinctUntilChanged()
            .doOnNext { state.postValue(MandatoryBookmakerBannersState.Loading) }
            .switchMapSingle {
                rxSingle {
                    getMandatoryBookmakerBannersUC()
                }.subscribeOn(schedulersProvider.ioScheduler)
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({ result ->
                state.value = when (result) {
                    is FResult.Success ->
                        MandatoryBookmakerBannersState.Content(result.data)
                    else ->
                        MandatoryBookmakerBannersState.Error
                }
            }, {
                // Exceptions from the use case or the locale stream show the same Error state as a
                // failed result.
                state.value = MandatoryBookmakerBannersState.Error
            })
            .addTo(scopesProvider.onClearDisposables)
    }
}
