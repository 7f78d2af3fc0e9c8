package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The payment's status screen (success, failure, waiting, unknown): icon, texts, the payment's
 * details and up to three buttons, as the status store ([StatusStore]) gives them for the
 * [StatusParams] under "INITIAL_PARAMS" ([ConfirmationFragmentFactory]). The store's labels go
 * through [FragmentBindingAction]; back sends the store's Back intent.
 */
internal class StatusFragment : BaseRootFragment<LoadingView>(R.layout.cp_fragment_sbp_payment_status) {

    private val component by lazy {
        StatusComponent.create(
            paymentId = paymentId,
            initialParams = requireArguments().getParcelable<StatusParams>("INITIAL_PARAMS")!!,
        )
    }

    val binder: StatusBinder by viewModelDelegate {
        val component = component
        StatusBinder(StatusStore(component.statusStoreFactory), component.dispatchers, component.router)
    }

    private val binding: SbpPaymentStatusBinding by viewBinding(SbpPaymentStatusBinding::bind)

    private lateinit var statusView: PaymentInfoViewHolder

    override fun getPresenter() = binder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusView = PaymentInfoViewHolder(::binding)
        onBackPressed { statusView.dispatch(PaymentSdkStore.Intent.Back) }
        val statusBinder = binder
        // The state and the labels while the screen is shown; the user's intents while it exists.
        bind(
            statusBinder.lifecycle,
            BinderLifecycleMode.START_STOP,
            statusBinder.dispatchers.main,
            FragmentBindingsConfigurator(statusBinder, statusView, this),
        )
        bind(statusBinder.lifecycle, BinderLifecycleMode.CREATE_DESTROY, statusBinder.dispatchers.main) {
            statusView.events bindTo statusBinder.store
        }
    }
}
