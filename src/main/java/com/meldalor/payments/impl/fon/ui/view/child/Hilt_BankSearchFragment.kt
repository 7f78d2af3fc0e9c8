package com.meldalor.payments.impl.fon.ui.view.child

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.solrerix.app.di.FragmentGraph
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The base class Hilt generates for [BankSearchFragment], written by hand: the fragment is injected
 * from its fragment graph when it is attached, and its view models come from the registered view
 * model providers. [scopeProvider] (which the fragment's bindings subscribe in) ends with the view,
 * as the deprecated base's does.
 */
abstract class Hilt_BankSearchFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    protected val scopeProvider: AndroidLifecycleScopeProvider
        get() = AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)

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
