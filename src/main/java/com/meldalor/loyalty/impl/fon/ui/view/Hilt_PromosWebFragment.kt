package com.meldalor.loyalty.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.impl.fon.web.ui.view.BaseWebFragment
import com.meldalor.core.impl.fon.web.ui.viewmodel.IWebViewModel
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [PromosWebFragment], written by hand: the fragment is injected
 * from its fragment graph when it is attached, and its view models come from the registered view
 * model providers.
 */
abstract class Hilt_PromosWebFragment<VM : IWebViewModel> : BaseWebFragment<VM>() {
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
