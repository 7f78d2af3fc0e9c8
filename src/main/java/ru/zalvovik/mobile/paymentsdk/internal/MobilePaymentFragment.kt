/*
 * Hosts the mobile-wallet payment form. The presenter, kept by viewModelDelegate, owns a store
 * built from the payment id, the MobileParams read from the arguments under INITIAL_PARAMS and the
 * service locator's router. While the view is started, state goes to the renderer, and store
 * labels become navigation, an error dialog or a Back-handling toggle. View events are bound for
 * the whole create-to-destroy span.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View

import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ext.BindingExtensions

/**
 * The mobile-wallet form (the splash's OpenMobile): the store of [PaymentStoreProvider] in
 * [StorePresenter], shown by [PaymentScreenRenderer]; its labels go to the router (or the fragment's
 * dialog).
 */
internal class MobilePaymentFragment : BaseRootFragment<DetailsMviView>(R.layout.cp_fragment_mobile_payment) {

    private val presenter: StorePresenter by viewModelDelegate {
        // MobilePaymentFragmentFactory supplies this argument; without it, the !! throws when the
        // presenter is first created.
        val component = StoreComponent(paymentId, requireArguments().getParcelable<MobileParams>(ARG_INITIAL_PARAMS)!!)
        StorePresenter(
            component.componentProvider.dispatcherProvider(),
            PaymentStoreProvider(component).invoke().create(),
            PaymentServiceLocator.getInstance().router,
        )
    }
    private val binding: PaymentScreenBinding by viewBinding(PaymentScreenBinding::bind)

    override fun getPresenter(): LifecycleViewModel<DetailsMviView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The renderer gets the binding as a property reference, so it reads the current binding
        // each time instead of capturing one now.
        val screen = PaymentScreenRenderer(ImageLoaderProviderStore.get(paymentId).imageLoader, ::binding)

        bind(presenter.lifecycle, BinderLifecycleMode.START_STOP, presenter.dispatchers.mainDispatcher) {
            ViewBindingBlock(presenter, screen).invoke(this)
            BindingExtensions.labels(presenter.store) bindTo { label ->
                when (label) {
                    TinkoffPayStore.Label.NavigateBack -> presenter.router.back()
                    is TinkoffPayStore.Label.OpenActions -> presenter.router.replaceScreen(PaymentScreenState(label.paymentSummary))
                    is TinkoffPayStore.Label.ShowBehaviorErrorDialog -> ErrorDialogShower(this@MobilePaymentFragment).showError(label.behaviorError)
                    is TinkoffPayStore.Label.SystemBackButtonEnableChanged -> setBackHandlingEnabled(label.isEnable)
                    // ShowProcessing needs no handling on this screen.
                    TinkoffPayStore.Label.ShowProcessing -> Unit
                }
            }
        }
        bind(presenter.lifecycle, BinderLifecycleMode.CREATE_DESTROY, presenter.dispatchers.mainDispatcher, BindEventsBlock(presenter, screen))
    }

    private companion object {
        private const val ARG_INITIAL_PARAMS = "INITIAL_PARAMS"
    }
}
