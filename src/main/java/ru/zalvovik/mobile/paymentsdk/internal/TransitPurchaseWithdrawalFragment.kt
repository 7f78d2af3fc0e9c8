/*
 * Shows the transit purchase withdrawal screen and forwards its clicks to a view model. Fragment
 * arguments become a lazily built component, which supplies the view model's repository, router
 * and logging. onViewCreated wires the listeners, then renders each state the view model emits.
 * Each click logs a debug event first, then navigates or updates state.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class TransitPurchaseWithdrawalFragment :
    ViewBindingFragment<CpFragmentTransitPurchaseWithdrawalBinding>() {

    /**
     * Built on first access from the fragment's arguments, so it must not be read before arguments
     * are set. A missing payment summary throws, while announcements may be absent.
     */
    private val componentLazy = lazy {
        TransitPurchaseWithdrawalComponent(
            paymentSummary = requireArguments().getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!,
            announcements = requireArguments().getParcelable<AnnouncementsResponse>(ARG_ANNOUNCEMENTS),
            parentPaymentDetailsViewModel = paymentSummaryRepository(rootString),
            paymentSettings = PaymentServiceLocator.getInstance(),
            loggingComponent = ServiceLocator.resolve(
                LoggingComponentKey::class.java,
                LoggingComponentKey.DefaultSdkCreator
            )
        )
    }

    private val componentObject get() = componentLazy.value

    private val viewModel: TransitPurchaseWithdrawalViewModel by viewModelDelegate {
        with(componentObject) {
            TransitPurchaseWithdrawalViewModel(
                paymentRepository = parentPaymentDetailsViewModel,
                announcements = announcements,
                errorHandler = ErrorMapper(),
                appRouter = paymentSettings.router,
                loggerFactory = loggingComponent.navigator,
                paymentSummary = paymentSummary,
            )
        }
    }

    override val bindingInflater: (LayoutInflater) -> CpFragmentTransitPurchaseWithdrawalBinding
        get() = TransitPurchaseWithdrawalInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back only leaves this screen through the router and changes no state.
        binding.topAppBar.setOnNavigationIconClickListener {
            viewModel.logger.logDebug(BackPressedName)
            viewModel.router.back()
        }

        binding.paymentDetails.setOnClickListener {
            viewModel.logger.logDebug(PaymentDetailsClickName)
            viewModel.router.navigateTo(WithdrawalCaseFragmentFactory(TransitCaseParams.PaymentDetails(false)))
        }
        // Loading is set before the launch, so the button shows progress and the details stay
        // disabled while confirmPayment runs in viewModelScope. Failures there go to
        // ScreenExceptionHandler.
        binding.mainButton.setOnClickListener {
            viewModel.logger.logDebug(OnMainButtonClickLogMessage)
            viewModel.updateState { it.copy(isLoading = true) }
            viewModel.viewModelScope.launch(
                ScreenExceptionHandler(CoroutineExceptionHandler.Key, viewModel)
            ) {
                viewModel.confirmPayment()
            }
        }
        // Closing hides the banner through state, so later renders keep it hidden.
        binding.announcements.setOnCloseClickListener {
            viewModel.logger.logDebug(AnnouncementsClosedName)
            viewModel.updateState { it.copy(showAnnouncements = false) }
        }
        observeViewModel(viewModel, ::render)
    }

    private fun render(state: TransitPurchaseWithdrawalViewState) {
        with(binding) {
            paymentDetails.bindPaymentDetails(state.paymentInfoViewState)
            // The details can't be opened while the state is loading.
            paymentDetails.isEnabled = state.isLoading.not()
            mainButton.isInProgress = state.isLoading
            announcements.setDescription(state.announcementsText)
            announcements.visibility =
                if (state.showAnnouncements) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Bundle keys the component reads for the required payment summary and the optional
         * announcements.
         */
        private const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
        private const val ARG_ANNOUNCEMENTS = "ARG_ANNOUNCEMENTS"
    }
}
