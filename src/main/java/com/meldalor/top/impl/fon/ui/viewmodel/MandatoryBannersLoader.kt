/*
 * Wraps the suspending mandatory bookmaker banners use case as an Rx Single that yields its
 * FResult, subscribed on the IO scheduler.
 */
package com.meldalor.top.impl.fon.ui.viewmodel

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner
import com.meldalor.core.commons.async.ISchedulerProvider
import io.reactivex.SingleSource
import java.util.Locale
import kotlinx.coroutines.rx2.rxSingle

internal class MandatoryBannersLoader(
    private val schedulersProvider: ISchedulerProvider,
    private val viewModel: TopViewModel
) : (Locale) -> SingleSource<FResult<List<MandatoryBookmakerBanner>>> {

    override fun invoke(locale: Locale): SingleSource<FResult<List<MandatoryBookmakerBanner>>> =
        rxSingle {
            viewModel.getMandatoryBookmakerBannersUC()
        }.subscribeOn(schedulersProvider.ioScheduler)
}
