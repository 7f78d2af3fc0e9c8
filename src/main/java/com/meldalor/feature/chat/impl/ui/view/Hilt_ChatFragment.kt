package com.meldalor.feature.chat.impl.ui.view

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.solrerix.app.di.FragmentGraph
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The base class Hilt generates for [ChatFragment], written by hand: the fragment is injected
 * from its fragment graph when it is attached, and its view models come from the registered view
 * model providers.
 */
abstract class Hilt_ChatFragment<VM : IViewModel> : BaseFragment<VM>() {
    private var injected = false

    /** Subscriptions made for the view: they end when the view is destroyed. */
    protected val scopeProvider: AndroidLifecycleScopeProvider
        get() = AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)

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
