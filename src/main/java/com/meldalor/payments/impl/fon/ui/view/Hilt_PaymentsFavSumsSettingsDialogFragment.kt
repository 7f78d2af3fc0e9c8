package com.meldalor.payments.impl.fon.ui.view

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseBottomSheetDialogFragment
import com.solrerix.app.di.FragmentGraph

/**
 * The base class Hilt generates for [PaymentsFavSumsSettingsDialogFragment], written by hand: the sheet is
 * injected from its fragment graph when it is attached, and its view model comes from the
 * registered view model providers.
 */
abstract class Hilt_PaymentsFavSumsSettingsDialogFragment<VM : IViewModel> : BaseBottomSheetDialogFragment<VM>() {
    private var injected = false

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
