package com.solrerix.ui.bonuses.api.delegate.bonusdetails

import androidx.lifecycle.LifecycleOwner
import com.meldalor.navigation.api.IRouter

/** Makes a screen's bonus details view delegate over its view model's delegate. */
interface IBonusDetailsViewFactory {
    fun createBonusDetailsViewDelegate(
        lifecycleOwner: LifecycleOwner,
        viewModel: IBonusDetailsVMDelegate,
        router: IRouter,
    ): IBonusDetailsViewDelegate
}
