package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The SMS-code screen: the code's cells, the resend timer or button, the payment's details, as the
 * SMS-code store ([SmsConfirmationStoreImpl]) gives them for the [SmsCodeParams] under
 * "SMS_CODE_PARAMS" ([SmsCodeScreen]). A complete code goes to its scenario's handler; the labels
 * go through [StoreBindingAction] ([SmsCodeViewStateBindings], [SmsCodeEventsBinder] bind them); system back runs [ActionDispatchRunnable]; the interrupt dialog's
 * answer goes back to the store.
 */
internal class SmsCodeFragment : BaseRootFragment<ScreenView>(R.layout.cp_fragment_sms_code) {

    private val graph by lazy {
        SmsCodeGraph(paymentId, requireArguments().getParcelable<SmsCodeParams>("SMS_CODE_PARAMS")!!)
    }

    val binder: EventsIntentSink by viewModelDelegate {
        val graph = graph
        EventsIntentSink(SmsConfirmationStoreImpl(graph.component), graph.dispatchers, graph.router)
    }

    private val binding: SmsCodeBinding by viewBinding(SmsCodeBinding::bind)

    override fun getPresenter() = binder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val smsCodeView = SmsCodeViewDelegate(::binding)
        onBackPressed(ActionDispatchRunnable(smsCodeView))
        setFragmentResultListener(INTERRUPT_PAYMENT_REQUEST_KEY) { _, result ->
            binder.store.accept(SmsConfirmationStore.Intent.OnInterruptPaymentDialogResult(result.getInt("result_code")))
        }
        val smsCodeBinder = binder
        // The state and the labels while the screen is shown; the user's intents while it exists.
        bind(smsCodeBinder.lifecycle, BinderLifecycleMode.START_STOP, smsCodeBinder.dispatchers.main, SmsCodeViewStateBindings(smsCodeBinder, smsCodeView, this))
        bind(smsCodeBinder.lifecycle, BinderLifecycleMode.CREATE_DESTROY, smsCodeBinder.dispatchers.main, SmsCodeEventsBinder(smsCodeView, smsCodeBinder))
    }

    private companion object {
        const val INTERRUPT_PAYMENT_REQUEST_KEY = "INTERRUPT_PAYMENT_REQUEST_KEY"
    }
}
