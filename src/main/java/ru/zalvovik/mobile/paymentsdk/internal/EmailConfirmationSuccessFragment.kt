/*
 * Shows the email-confirmation success screen: taps on the main button go to the view model, and
 * each rendered state mirrors the view model's loading flag on that button. Dependencies come from
 * a component that is built lazily, so nothing is looked up until the view model is first created.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class EmailConfirmationSuccessFragment : ViewBindingFragment<CpFragmentEmailConfirmationSuccessBinding>() {

    private object ViewBindingInflater : (LayoutInflater) -> CpFragmentEmailConfirmationSuccessBinding
        by CpFragmentEmailConfirmationSuccessBinding::inflate

    companion object {}

    override val bindingInflater: (LayoutInflater) -> CpFragmentEmailConfirmationSuccessBinding = ViewBindingInflater

    /**
     * Built once, on first access; the module comes from ComponentRegistry.getOrCreate, keyed by
     * the rootString value and the module class.
     */
    private val component by lazy {
        val paymentId = rootString
        ComponentDependencies(
            ComponentRegistry.getOrCreate(
                paymentId,
                EmailConfirmationModule::class.java,
                EmailConfirmationModuleFactory(paymentId),
            ),
            PaymentServiceLocator.getInstance(),
            AppDependencies.getInstance(),
            ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
        )
    }

    /**
     * Reading component here is what triggers its lazy construction.
     */
    private val viewModel: EmailConfirmationSuccessViewModel by viewModelDelegate {
        EmailConfirmationSuccessViewModel(
            emailConfirmationRepository = component.router.getEmailConfirmationRepository(),
            errorHandler = component.tracker.logger,
            appRouter = component.repository.router,
            loggerFactory = component.logger.navigator,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainButton.setOnClickListener(::onMainButtonClick)
        // Each emitted state is passed to render, which only toggles the button's progress
        // indicator.
        observeViewModel(viewModel, ::render)
    }

    private fun onMainButtonClick(view: View?) {
        viewModel.onMainButtonClick()
    }

    private fun render(state: EmailConfirmationSuccessViewState) {
        binding.mainButton.isInProgress = state.isLoading
    }
}
