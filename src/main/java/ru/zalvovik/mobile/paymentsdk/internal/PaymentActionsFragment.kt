package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The payment's actions on a screen ([PaymentActionsScreenViewModel]): 3-DS pages and redirects are
 * loaded in the web view (inline HTML, a GET or a POST), other schemes open outside; the payment's
 * end action replaces this screen with its status. It is the plainest screen, on the web fallback's
 * layout (top bar and web view).
 */
internal class PaymentActionsFragment : ViewBindingFragment<CpFragmentWebFallbackBinding>() {

    override val bindingInflater: (LayoutInflater) -> CpFragmentWebFallbackBinding =
        CpFragmentWebFallbackBinding::inflate

    val webView
        get() = binding.webView

    /** Keyed by the payment id, like the web fallback's, so both share the payment's action chain. */
    private val component: CheckoutDependencies by lazy {
        val paymentId = rootString
        CheckoutDependencies(
            paymentId,
            PaymentServiceLocator.getInstance(),
            AppDependencies.getInstance(),
            ComponentRegistry.getOrCreate(paymentId, PaymentActionsComponent::class.java) {
                PaymentScreenStoreFactory(paymentId)(paymentId)
            },
            ServiceLocator.getOrCreate(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
        )
    }

    private val viewModel: PaymentActionsScreenViewModel by viewModelDelegate {
        val paymentId = rootString
        val retrofit = NetworkModule.instance.retrofit
        PaymentActionsScreenViewModel(
            paymentId = paymentId,
            sberBankAppDetector = ServiceLocator.getComponent(ComponentHolder::class.java, PaymentComponentFactory).sberBankAppDetector,
            appRouter = component.paymentSettings.router,
            paymentSummary = requireArguments().getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!,
            smsCodeServiceApi = retrofit.create(SmsCodeServiceApi::class.java),
            optionsRepository = ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
                OptionsApiProvider(NetworkModule.instance)
            }.getComponent(),
            webPaymentApiService = retrofit.create(PaymentApi::class.java),
            merchantSessionId = null,
            redirectUrl = null,
            returnUrl = null,
            allowRetry = false,
            filterTerminal = false,
            paymentActionsObservable = component.paymentActionsComponent.getPaymentActionsObservable(),
            loggerFactory = component.loggerProxy.navigator,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addBackPressedAction { viewModel.onBackPressed() }
        binding.topAppBar.setOnNavigationIconClickListener { viewModel.onBackPressed() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.actionsFlow.onEach(::process).collect()
        }
        observeViewModel(viewModel) { state -> binding.topAppBar.setTitle(state.title) }
    }

    private fun process(state: PaymentActionsState) {
        val webView = binding.webView
        when (state) {
            is PaymentActionsState.OpenUrl -> webView.loadUrl(state.url)
            is PaymentActionsState.PostUrl -> webView.postUrl(state.url, state.body)
            is PaymentActionsState.JsCommand -> {
                if (state.clearHistory) webView.clearHistory()
                webView.loadDataWithBaseURL(state.baseUrl, state.html, null, null, null)
            }
            // The in-app SberPay step has no screen here; the payment's next action follows.
            is PaymentActionsState.SberPayInvoiceId -> Unit
        }
    }

    companion object {
        const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
    }
}

/** The actions screen of the payment of [paymentSummary]. */
internal class PaymentActionsScreen(private val paymentSummary: PaymentSummary) : FragmentProvider2 {
    override fun createFragment(): androidx.fragment.app.Fragment =
        PaymentActionsFragment().withArguments(PaymentActionsFragment.ARG_PAYMENT_SUMMARY to paymentSummary)
}
