package com.meldalor.payments.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseInnerNavigationFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentViewModel
import com.solrerix.app.di.FragmentGraph
import kotlin.reflect.KClass

/**
 * The base class Hilt generates for [PaymentFragment], written by hand: the fragment is injected
 * from its fragment graph when it is attached (which puts the screen's [PaymentViewModel], made by
 * PaymentModule, into the fragment's store); the base reads that view model back.
 */
abstract class Hilt_PaymentFragment<VM : IViewModel> : BaseInnerNavigationFragment<VM>() {
    private var injected = false

    override val viewModelClass: KClass<out ViewModel> = PaymentViewModel::class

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
