package com.solrerix.ui.core.mvvm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.meldalor.navigation.api.IRouter
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The bottom-sheet form of [BaseMVVMFragment]: gets the view model of [viewModelClass] from the
 * fragment's view model factory, binds it once the view exists and tells it when the sheet starts
 * and stops.
 */
abstract class BaseBottomSheetDialogFragmentV2<VM : IViewModel> : BottomSheetDialogFragment() {

    @Inject
    lateinit var router: IRouter

    @Inject
    lateinit var dispatchersProvider: IDispatchersProvider

    abstract val viewModelClass: Class<out BaseViewModelV2>

    @Suppress("UNCHECKED_CAST")
    protected val viewModel: VM by lazy {
        ViewModelProvider(this)[viewModelClass] as VM
    }

    abstract fun onBindViewModel(viewModel: VM)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindViewModel(viewModel)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    /** Collects the flow on the main dispatcher while the view is started. */
    protected infix fun <T> Flow<T>.bindTo(action: (T) -> Unit) {
        val flow = this
        viewLifecycleOwner.lifecycleScope.launch(dispatchersProvider.main) {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
