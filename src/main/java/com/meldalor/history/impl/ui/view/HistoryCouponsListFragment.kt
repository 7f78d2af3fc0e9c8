package com.meldalor.history.impl.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.history.impl.ui.viewmodel.ICouponHistoryViewModel
import com.solrerix.app.di.FragmentGraph

/**
 * The coupon history list screens' base (what Hilt generates for them, written by hand): the
 * fragment is injected from its fragment graph when it is attached, and its view model comes from
 * the registered view model providers.
 */
abstract class HistoryCouponsListFragment<VM : ICouponHistoryViewModel> : BaseCouponHistoryFragment<VM>() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
