package com.meldalor.core.impl.fon.ui.fragment

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.solrerix.app.di.FragmentGraph

/**
 * The base of the screens whose fragment extends [BaseFragment] straight (Hilt's injecting base,
 * written by hand): injected from its fragment graph when attached, its view models from the
 * registered view model providers.
 */
abstract class BaseViewModelFragment<VM : IViewModel> : BaseFragment<VM>() {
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
