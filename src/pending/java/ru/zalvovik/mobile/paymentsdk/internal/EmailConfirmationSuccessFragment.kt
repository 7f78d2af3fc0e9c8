package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

class EmailConfirmationSuccessFragment : ViewBindingFragment<CpFragmentEmailConfirmationSuccessBinding>() {

    /**
     * The object delegates to the generated inflate function, so bindingInflater is one shared
     * instance.
     */
    private object ViewBindingInflater : (LayoutInflater) -> CpFragmentEmailConfirmationSuccessBinding
        by CpFragmentEmailConfirmationSuccessBinding::inflate

    companion object

    override val bindingInflater = ViewBindingInflater

    /**
     * Built on first use; rootString must be readable then. Screens with the same paymentId share
     * one registered module.
     */
    private val component by lazy {
        val paymentId = rootString
        ComponentDependencies(
            router = ComponentRegistry.get(
                paymentId,
                EmailConfirmationModule::class.java,
                EmailConfirmationModuleFactory(paymentId),
            ),
            repository = PaymentRepositoryComponent.get(),
            tracker = PaymentSettingsComponent.get(),
            logger = ComponentStore.get(LoggingComponent::class.java, LoggingComponent.Companion.Factory),
        )
    }

    private val viewModel: EmailConfirmationSuccessViewModel by viewModelStore {
        EmailConfirmationSuccessViewModel(
            appRouter = component.router.appRouter(),
            tracker = component.tracker.trackerFeature(),
            paymentRepository = component.repository.paymentRepository(),
            logger = component.logger.taggedLogger(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set before observing, so the button is wired before its first render.
        binding.mainButton.setOnClickListener(::onMainButtonClick)
        viewModel.observeTo(::render)
    }

    private fun onMainButtonClick(view: View?) {
        viewModel.onMainButtonClick()
    }

    private fun render(state: EmailConfirmationSuccessViewState) {
        // Only isLoading is rendered: the button shows progress while it is true.
        binding.mainButton.setInProgress(state.isLoading)
    }
}
