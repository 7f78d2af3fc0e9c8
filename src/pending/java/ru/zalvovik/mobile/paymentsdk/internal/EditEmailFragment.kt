package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * Фрагмент экрана редактирования электронной почты.
 */
internal class EditEmailFragment : ViewBindingFragment<CpFragmentEmailConfirmationBinding>() {

    override val bindingInflater = CpFragmentEmailConfirmationBinding::inflate

    /**
     * Built on first access. ARG_EMAIL must be present or this throws. The confirmation module is
     * created through the scope registry, keyed by paymentId.
     */
    private val dependencies by lazy {
        val id = paymentId
        EmailEditDependencies(
            email = requireArguments().getString(ARG_EMAIL)!!,
            module = ScopeRegistry.factory.create(
                scopeId = id,
                clazz = EmailConfirmationModule::class.java,
                factory = EmailConfirmationModuleFactory(id)
            ),
            payment = PaymentServiceLocator.provider.get(),
            features = AppDependencies.get(),
            components = SdkContainer2.get()
        )
    }

    private val viewModel: EditEmailViewModel by createViewModelDelegate {
        EditEmailViewModel(
            email = dependencies.email,
            router = dependencies.payment.router,
            logger = dependencies.features.logger,
            module = dependencies.module.emailConfirmationRepository,
            navigator = dependencies.components.navigator,
            router2 = dependencies.features.router
        )
    }

    companion object {

        const val ARG_EMAIL = "ARG_EMAIL"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            toolbar.setOnNavigationIconClickListener {
                viewModel.onBackPressed()
            }

            mainButton.setOnClickListener(::onConfirmClicked)

            // The clear icon starts hidden; render shows it only when there is text.
            emailInput.setChevron(null)

            emailInput.addOnTextChangedListener { email ->
                viewModel.onEmailChanged(email)
            }

            emailInput.setChevronOnClickListener {
                viewModel.onResetEmailClick()
            }

            // System back goes through the same view-model call as the toolbar icon.
            addBackPressedAction {
                viewModel.onBackPressed()
            }
        }

        observeViewModel(viewModel, ::render)
    }

    private fun render(state: EditEmailViewState) {
        binding.apply {
            emailInput.setText(state.text)
            emailInput.setChevron(
                if (state.text.isEmpty()) {
                    null
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.cp_ic_clear_input)
                }
            )
            // Passing null clears the error when hasError is false.
            emailInput.setError(if (state.hasError) getString(R.string.cp_enter_email_error) else null)
            // Input is locked while a request runs, so the email cannot change mid-confirmation.
            emailInput.isEnabled = !state.inProgress

            mainButton.setInProgress(state.inProgress)
            // The button's enabled flag comes only from buttonEnabled, separately from the
            // progress indicator.
            mainButton.isEnabled = state.buttonEnabled

        }
    }

    private fun onConfirmClicked(view: View) {
        viewModel.confirmEmail()
    }

}
