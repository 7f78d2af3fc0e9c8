package com.solrerix.ui.betsoperationswithdrawal.api.delegate

import androidx.lifecycle.LifecycleOwner
import com.meldalor.core.clock.api.IClock
import com.meldalor.navigation.api.IRouter

/** Makes a screen's history coupon details view delegate over its view model's delegate. */
interface IHistoryCouponDetailsViewFactory {
    fun createViewDelegate(
        viewLifecycleOwner: LifecycleOwner,
        viewModel: IHistoryCouponDetailsVMDelegate,
        clock: IClock,
        router: IRouter,
    ): IHistoryCouponDetailsViewDelegate
}
