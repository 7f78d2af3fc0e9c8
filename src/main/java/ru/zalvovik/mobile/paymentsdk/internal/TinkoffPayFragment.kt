/*
 * Shows the Tinkoff Pay payment screen, driven by a view model built lazily from the fragment's
 * arguments. The app bar arrow and system back both finish the SDK with a Cancelled result.
 * Closing the announcements goes through a state update, and the main button calls pay. Each new
 * view state is rendered into the details, the announcements, the loader and the button.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import ru.zalvovik.mobile.core.tinkoffpay.di.TinkoffPayComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * The bank-app (Tinkoff Pay) screen that [TinkoffPayScreenFactory] opens for the splash's
 * `OpenTinkoffPay` label ([TinkoffPayViewModel]); back cancels the payment.
 */
internal class TinkoffPayFragment : ViewBindingFragment<TinkoffPayBinding>() {

    override val bindingInflater: (LayoutInflater) -> TinkoffPayBinding
        get() = TinkoffPayBinding::inflate

    /**
     * Created on first access. The arguments must hold TinkoffPayParams under
     * ARG_TINKOFF_PAY_PARAMS, or the !! throws.
     */
    private val viewModel: TinkoffPayViewModel by viewModelDelegate {
        TinkoffPayViewModel(
            params = requireArguments().getParcelable<TinkoffPayParams>("ARG_TINKOFF_PAY_PARAMS")!!,
            appRouter = PaymentServiceLocator.getInstance().router,
            tinkoffPayRepository = TinkoffPayComponent.getOrCreate(rootString).tinkoffPayRepository,
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setTitle(R.string.cp_title_payment)
            topAppBar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            // Closing only flips showAnnouncements to false; the text stays in state.
            announcements.setOnCloseClickListener { viewModel.updateState { it.copy(showAnnouncements = false) } }
            mainButton.setTitle(R.string.cp_tinkoff_pay_button)
            mainButton.setOnClickListener { viewModel.pay() }
        }
        observeViewModel(viewModel, ::render)
    }

    private fun cancel() = viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)

    private fun render(state: TinkoffPayViewState) = with(binding) {
        // A missing payment info renders as empty strings rather than failing.
        paymentDetails.amount = state.paymentInfoViewState?.amount.orEmpty()
        paymentDetails.commission = state.paymentInfoViewState?.commission.orEmpty()
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcementsText)
        processStatus.applyLoaderState(state.loaderViewState)
        // The button is enabled only in the Loaded state, so it is disabled from the moment pay
        // sets Loading, and a second tap cannot start another payment.
        mainButton.isEnabled = state.loaderViewState == LoaderViewState.Loaded
    }
}
