package com.solrerix.ui.core.mvvm

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.meldalor.navigation.api.IRouter
import com.meldalor.core.impl.fon.ui.fragment.nearestNavigationHost
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.solrerix.ui.core.theme.BaseThemedFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the newer screens: gets the view model of [viewModelClass] from the fragment's view
 * model factory, binds it once the view exists and tells it when the screen starts and stops.
 */
abstract class BaseMVVMFragment<VM : IViewModel> : BaseThemedFragment() {

    @Inject
    lateinit var router: IRouter

    abstract val viewModelClass: Class<out BaseViewModelV2>

    @Suppress("UNCHECKED_CAST")
    protected val viewModel: VM by lazy {
        ViewModelProvider(this)[viewModelClass] as VM
    }

    /** The role of the nearest navigation host (parent fragments, then the activity); primary without one. */
    val role: ScreenRole
        get() = nearestNavigationHost()?.navigationRole ?: ScreenRole.Primary()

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

    /** True when the screen handled the back press itself. */
    open fun handleBackPressed(): Boolean = false

    /** Collects the flow while the view is started. */
    protected infix fun <T> Flow<T>.bindTo(action: (T) -> Unit) {
        val flow = this
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }

    @JvmName("bindFlowTo")
    protected fun <T> bindTo(flow: Flow<T>, action: (T) -> Unit) = flow.bindTo(action)
}
