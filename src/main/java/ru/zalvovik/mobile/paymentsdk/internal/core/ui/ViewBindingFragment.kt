/*
 * Base fragment that inflates its view binding through the subclass's bindingInflater and holds it
 * only while the view exists. It also offers helpers that run code or collect flows tied to
 * lifecycle states. Config and payment id are read from the hosting RootActivity, so the fragment
 * must sit in one. Flow collection runs in the view lifecycle scope, so it ends when the view is
 * destroyed.
 */
package ru.zalvovik.mobile.paymentsdk.internal.core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.BaseViewModel
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity

internal abstract class ViewBindingFragment<BINDING : ViewBinding> : Fragment() {

    val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config get() = (requireActivity() as RootActivity).config

    val rootString: String get() = (requireActivity() as RootActivity).paymentId

    private var bindingOrNull: BINDING? = null

    abstract val bindingInflater: (LayoutInflater) -> BINDING

    /**
     * Final, so every subclass goes through bindingInflater and bindingOrNull is set before the
     * root view is returned.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        bindingInflater(inflater).also { bindingOrNull = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding a
        // destroyed hierarchy.
        bindingOrNull = null
    }

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding: BINDING get() = bindingOrNull!!

    fun runWhenResumed(callback: () -> Unit) {
        lifecycleScope.launch {
            // Suspends until the lifecycle is at least RESUMED, then runs callback once.
            lifecycle.withResumed {
                callback()
            }
        }
    }

    fun addBackPressedAction(action: () -> Unit) {
        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                BackPressedCallback(action)
            )
    }

    // Launched in the view lifecycle scope, repeated on the fragment's own lifecycle.
    fun repeatWhenStarted(block: suspend () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            // block is cancelled whenever the fragment drops below STARTED and restarted each time
            // it returns.
            this@ViewBindingFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                block()
            }
        }
    }

    fun <ViewState : Any> observeViewModel(viewModel: BaseViewModel<ViewState>, block: (ViewState) -> Unit) {
        observeFlow(viewModel.stateFlow, Lifecycle.State.STARTED, block)
    }

    fun <T> observeFlow(flow: Flow<T>, minActiveState: Lifecycle.State, block: (T) -> Unit) {
        // Collection pauses below minActiveState and restarts from the flow when the state is
        // reached again.
        flow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState)
            .onEach { block(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
