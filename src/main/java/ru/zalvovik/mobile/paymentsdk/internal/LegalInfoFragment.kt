/*
 * Shows the legal-info screen. It builds the payment's component from its arguments, keeps the
 * store binder in the fragment's view-model store, and wires the store to the view. States and
 * labels flow only between start and stop. View events reach the store from create to destroy.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import ru.zalvovik.mobile.paymentsdk.R

/**
 * The payment's legal information: the rows the legal-info store loads for the payment, drawn by
 * [LegalInfoViewHolder]; back (the icon or the system's) sends the store's Back intent, and the
 * store's labels go through [LegalInfoLabelAction].
 */
internal class LegalInfoFragment : BaseRootFragment<PaymentMviView2>(R.layout.cp_fragment_legal_info) {

    /**
     * Only the binder's factory reads this. The component is built only when no binder is already
     * kept in the view-model store.
     */
    private val component by lazy { LegalInfoComponent.create(paymentId, arguments?.getParcelable("INITIAL_PARAMS")) }

    val binder: LegalInfoStoreBinder by viewModelDelegate {
        val component = component
        LegalInfoStoreBinder(component.dispatchers, component.legalInfoStoreFactory.create(), component.router)
    }

    private val binding: LegalInfoBinding by viewBinding(LegalInfoBinding::bind)

    override fun getPresenter() = binder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The property reference makes the holder read the binding each time, so after the view is
        // recreated it gets the new view's binding.
        val legalInfoView = LegalInfoViewHolder(::binding)
        // System back sends the same Back intent as the icon, and the executor answers it with
        // Close.
        onBackPressed { legalInfoView.dispatch(BackAction.PaymentStarted.Back) }
        val legalInfoBinder = binder
        bind(legalInfoBinder.lifecycle, BinderLifecycleMode.START_STOP, legalInfoBinder.dispatchers.main) {
            legalInfoBinder.store.states bindTo legalInfoView
            legalInfoBinder.store.labels bindTo LegalInfoLabelAction(legalInfoBinder.router)
        }
        bind(legalInfoBinder.lifecycle, BinderLifecycleMode.CREATE_DESTROY, legalInfoBinder.dispatchers.main) {
            legalInfoView.events bindTo legalInfoBinder.store
        }
    }
}
