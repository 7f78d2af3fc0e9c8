package com.meldalor.feature.news.impl.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [NewsFragment], written by hand: the fragment is injected
 * from its fragment graph when it is attached, and its view models come from the registered view
 * model providers.
 */
internal abstract class Hilt_NewsFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    protected fun inject() {
        if (!injected) {
            injected = true
            FragmentGraph.inject(this)
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
