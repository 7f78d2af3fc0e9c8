package com.meldalor.withdrawaltickets.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.solrerix.app.di.FragmentGraph

/**
 * The base of the history pages (the withdrawal requests): injected from its fragment graph when
 * attached, its view models from the registered view model providers, as the Hilt bases are.
 */
abstract class HistoryFragment<VM : IViewModel> : BaseFragment<VM>() {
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
