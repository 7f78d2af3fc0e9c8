/*
 * Shows a screen for editing an email address before it is confirmed. Input edits, the clear
 * chevron, back navigation and the confirm button are all forwarded to EditEmailViewModel. Every
 * InputState it emits is rendered back into the input field and the main button. The dependencies
 * are built lazily when the view model is first created, from the fragment arguments,
 * ComponentRegistry (keyed by rootString) and service locators, so ARG_EMAIL must be in the
 * arguments before the view is used.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * Фрагмент экрана редактирования электронной почты.
 */
internal class EditEmailFragment : ViewBindingFragment<EmailConfirmationBinding>() {

    override val bindingInflater: (LayoutInflater) -> EmailConfirmationBinding = EmailConfirmationBinding::inflate

    /**
     * The !! on ARG_EMAIL throws NullPointerException on first access if the caller did not put
     * the email into the arguments.
     */
    private val dependencies by lazy {
        val id = rootString
        EmailConfirmationDependencies(
            email = requireArguments().getString(ARG_EMAIL)!!,
            module = ComponentRegistry.getOrCreate(
                id,
                EmailConfirmationModule::class.java,
                EmailConfirmationModuleFactory(id)
            ),
            paymentDependencies = PaymentServiceLocator.getInstance(),
            featureDependencies = AppDependencies.getInstance(),
            featureComponents = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator)
        )
    }

    private val viewModel: EditEmailViewModel by viewModelDelegate {
        EditEmailViewModel(
            initialEmail = dependencies.email,
            appRouter = dependencies.paymentDependencies.router,
            errorHandler = dependencies.featureDependencies.logger,
            emailConfirmationRepository = dependencies.module.getEmailConfirmationRepository(),
            emailValidator = EmailValidator(),
            loggerFactory = dependencies.featureComponents.navigator
        )
    }

    companion object {

        const val ARG_EMAIL = "ARG_EMAIL"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            topAppBar.setOnNavigationIconClickListener {
                viewModel.onBackPressed()
            }

            mainButton.setOnClickListener(::onConfirmClicked)

            // Starts with no chevron so no clear icon shows before the first render decides one
            // from state.
            emailInput.setChevron(null)

            emailInput.addOnTextChangedListener { email ->
                viewModel.onEmailChanged(email)
            }

            emailInput.setChevronOnClickListener {
                viewModel.onResetEmailClick()
            }

            addBackPressedAction {
                viewModel.onBackPressed()
            }
        }

        observeViewModel(viewModel, ::render)
    }

    private fun render(state: InputState) {
        binding.apply {
            emailInput.setText(state.value)
            // The chevron follows the current text: an empty value shows no icon, while a value
            // like "a@b" shows the clear icon, whose click goes to onResetEmailClick.
            emailInput.setChevron(
                if (state.value.isEmpty()) {
                    null
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.cp_ic_clear_input)
                }
            )
            emailInput.setError(if (state.showError) getString(R.string.cp_enter_email_error) else null)
            // While loading, the input is locked and the button shows progress. Whether the button
            // is enabled still depends only on isValid.
            emailInput.isEnabled = !state.loading

            mainButton.isInProgress = state.loading
            mainButton.isEnabled = state.isValid

        }
    }

    private fun onConfirmClicked(view: View) {
        viewModel.confirmEmail()
    }

}
