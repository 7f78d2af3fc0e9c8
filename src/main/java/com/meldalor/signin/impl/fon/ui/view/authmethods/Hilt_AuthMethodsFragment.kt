package com.meldalor.signin.impl.fon.ui.view.authmethods

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph
import com.meldalor.signin.impl.fon.ui.common.view.BaseAuthFragment
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel

/**
 * The base class Hilt generates for [AuthMethodsFragment], written by hand: the fragment is injected from its
 * fragment graph when it is attached, and its view models come from the registered view model
 * providers.
 */
abstract class Hilt_AuthMethodsFragment<VM : IBaseAuthViewModel> : BaseAuthFragment<VM>() {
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
