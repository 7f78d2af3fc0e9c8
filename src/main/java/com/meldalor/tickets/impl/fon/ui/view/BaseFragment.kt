package com.meldalor.tickets.impl.fon.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.solrerix.app.di.FragmentGraph
import kotlin.reflect.KClass

/**
 * The base of the tickets' plain screens ([TicketCreationBlockedDialogFragment]): the
 * view model of [viewModelClass] from the registered view model providers, seen as its interface
 * [VMI]; [setupUi] once the screen's own view is created.
 */
abstract class BaseFragment<VMI : IViewModel, VM : ViewModel> : Fragment() {
    abstract val viewModelClass: KClass<VM>

    @Suppress("UNCHECKED_CAST")
    val viewModel: VMI by lazy { ViewModelProvider(this)[viewModelClass.java] as VMI }

    open fun setupUi(view: View, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi(view, savedInstanceState)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        FragmentGraph.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
