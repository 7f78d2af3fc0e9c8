package com.meldalor.core.ui.view.fragment

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [ModalContainerFragment], written by hand: the dialog is
 * injected from its fragment graph when it is attached, and its view models come from the
 * registered view model providers.
 */
abstract class Hilt_ModalContainerFragment : DialogFragment() {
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
