package com.solrerix.ui.bonuses.impl.main

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph
import com.solrerix.ui.core.mvvm.BaseMVVMFragment
import com.solrerix.ui.core.mvvm.IViewModel

/**
 * The base class Hilt generates for [BonusesFragment], written by hand: the fragment is injected from
 * its fragment graph when it is attached, and its view models come from the registered view model
 * providers.
 */
abstract class Hilt_BonusesFragment<VM : IViewModel> : BaseMVVMFragment<VM>() {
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
