/*
 * Shows the email confirmation screen and sends the user's button and link taps to a view model.
 * The email argument and the registries are combined into a lazily built dependency holder. The
 * view model is built from that holder, and its states are drawn by render. Nothing is resolved
 * until the view model is first touched, so the fragment's arguments must be set before
 * onViewCreated runs. Every action launches a coroutine in viewModelScope, so the work is tied to
 * the view model's lifetime and not to the view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class EmailConfirmationFragment : ViewBindingFragment<EmailConfirmationBinding>() {

    /**
     * Built on first access, which happens when the view model delegate first creates the view
     * model. The module is fetched from ComponentRegistry with paymentId and the module class as
     * the key, and the factory is given for when it must be created.
     */
    private val dependencies by lazy {
        val paymentId = rootString
        // The double-bang throws if the arguments lack ARG_EMAIL, so callers must always supply
        // it.
        val email = requireArguments().getString(ARG_EMAIL)!!
        EmailConfirmationDependencies(
            email = email,
            paymentDependencies = PaymentServiceLocator.getInstance(),
            featureDependencies = AppDependencies.getInstance(),
            module = ComponentRegistry.getOrCreate(
                paymentId,
                EmailConfirmationModule::class.java,
                EmailConfirmationModuleFactory(paymentId),
            ),
            featureComponents = ServiceLocator.resolve(
                key = LoggingComponentKey::class.java,
                factory = LoggingComponentKey.DefaultSdkCreator,
            ),
        )
    }

    override val bindingInflater: (LayoutInflater) -> EmailConfirmationBinding
        get() = EmailConfirmationBinding::inflate

    /**
     * Every constructor argument is read from dependencies, so creating the view model is what
     * first evaluates the lazy block above.
     */
    private val viewModel: EmailConfirmationViewModel by viewModelDelegate {
        EmailConfirmationViewModel(
            email = dependencies.email,
            emailConfirmationRepository = dependencies.module.getEmailConfirmationRepository(),
            router = dependencies.paymentDependencies.router,
            errorHandler = dependencies.featureDependencies.logger,
            loggerFactory = dependencies.featureComponents.navigator,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener {
                viewModel.router.back()
            }
            mainButton.setOnClickListener { resendEmail() }
            // The clickable part of the description and the chevron below run the same steps: they
            // log the same message and launch changeEmail with the same handler.
            otherEmailDescription.setPartialTextClickable(
                stringResID = R.string.cp_email_confirmation_other_email_description_clickable_part,
                onClick = {
                    viewModel.logger.logWarning(VerifyEmailLogMessage)
                    viewModel.viewModelScope.launch(EmailConfirmationExceptionHandler(CoroutineExceptionHandler.Key, viewModel)) { viewModel.changeEmail() }
                }
            )
            emailInput.setChevronOnClickListener {
                viewModel.logger.logWarning(VerifyEmailLogMessage)
                viewModel.viewModelScope.launch(EmailConfirmationExceptionHandler(CoroutineExceptionHandler.Key, viewModel)) { viewModel.changeEmail() }
            }
            // The chevron may be null, in which case no tint is set. The tint is applied to the
            // wrapped drawable that DrawableCompat.wrap returns.
            emailInput.chevron?.let { chevron ->
                val wrapped = DrawableCompat.wrap(chevron)
                DrawableCompat.setTint(wrapped, ContextCompat.getColor(requireContext(), R.color.cp_icon_neutral_subtle))
            }
        }
        // Passes each emitted view state to render, so the view is redrawn from state alone.
        observeViewModel(viewModel, ::render)
    }

    /**
     * Logs the send event, then launches resendConfirmationEmail. Any uncaught throwable goes to
     * viewModel.handleError instead of propagating.
     */
    private fun resendEmail() {
        viewModel.logger.logWarning(SendEmailLogMessage)
        viewModel.viewModelScope.launch(
            CoroutineExceptionHandler { _, throwable -> viewModel.handleError(throwable) }
        ) { viewModel.resendConfirmationEmail() }
    }

    /**
     * The email field is refilled from state on every render and is always disabled, so the
     * address is shown read-only. The button's progress indicator follows isLoading.
     */
    private fun render(viewState: EmailConfirmationViewState) {
        with(binding) {
            emailInput.setText(viewState.email)
            emailInput.isEnabled = false
            mainButton.isInProgress = viewState.isLoading
        }
    }

    private companion object {

        /**
         * Key under which the email is read from the fragment arguments.
         */
        const val ARG_EMAIL = "ARG_EMAIL"
    }
}
