package com.meldalor.signin.impl.fon.ui.view.captcha

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.solrerix.app.di.FragmentGraph


/**
 * The base class Hilt generates for [AuthCaptchaFragment], written by hand: the fragment is injected from its
 * fragment graph when it is attached, and its view models come from the registered view model
 * providers.
 */
internal abstract class Hilt_AuthCaptchaFragment<VM : IAuthCaptchaViewModel> : BaseAuthCaptchaFragment<VM>() {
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
