package com.solrerix.ui.password_recovery.impl.main

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph
import com.solrerix.ui.password_recovery.impl.common.ui.BasePasswordRecoveryFragment
import com.solrerix.ui.password_recovery.impl.common.ui.IBasePasswordRecoveryViewModel

/**
 * The base class Hilt generates for [PasswordRecoveryMainFragment], written by hand: the fragment is injected from its
 * fragment graph when it is attached, and its view models come from the registered view model
 * providers.
 */
internal abstract class Hilt_PasswordRecoveryMainFragment<VM : IBasePasswordRecoveryViewModel> : BasePasswordRecoveryFragment<VM>() {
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
