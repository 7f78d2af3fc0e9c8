/*
 * Shows an SBP pull-out from the wallet and starts it. The view model is built from the fragment's
 * arguments and the SDK's shared singletons. onViewCreated sets titles, labels and listeners once,
 * then observes the view model so render redraws every field on each state. The main button
 * launches PocketUpdateAction in the view model's own scope, so that run is not tied to this view.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

/**
 * The SBP pull-out from the wallet ([SbpPullOutViewModel]): the amount and fee, the wallet's
 * balance and the payee; the main button starts the payment by the wallet's pocket
 * ([PocketUpdateAction], failures through [PresenterExceptionHandler]); back cancels the payment.
 */
internal class PaymentSummaryFragment : ViewBindingFragment<SbpPullOutBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpPullOutBinding
        get() = SbpPullOutBinding::inflate

    /**
     * Builds the view model from the arguments. The summary, payment details and pocket must be
     * present, because each is asserted with !!. The announcements may be missing and pass on as
     * null.
     */
    private val viewModel: SbpPullOutViewModel by viewModelDelegate {
        val arguments = requireArguments()
        val network = NetworkModule.instance
        // The merchant storage gets the application context, which outlives this fragment.
        val application = AppDependencies.getInstance().context.applicationContext as Application
        SbpPullOutViewModel(
            paymentSummary = arguments.getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!,
            announcements = arguments.getParcelable<AnnouncementsResponse>(ARG_ANNOUNCEMENTS),
            sbpPaymentDetails = arguments.getParcelable<SbpPaymentDetails>(ARG_SBP_PAYMENT_DETAILS)!!,
            pocket = arguments.getParcelable<Pocket>(ARG_POCKET)!!,
            appRouter = PaymentServiceLocator.getInstance().router,
            paymentRepository = PaymentSummaryRepository(
                rootString,
                network.retrofit.create(PaymentSummaryApi::class.java),
                network.retrofit.create(PaymentApi::class.java),
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
                MerchantInfoStorage(application),
            ),
            errorHandler = ErrorMapper(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setTitle(R.string.cp_title_withdraw)
            topAppBar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            // Only the state changes here. render then hides the announcements because
            // showAnnouncements is false.
            announcements.setOnCloseClickListener { viewModel.updateState { it.copy(showAnnouncements = false) } }
            wallet.label = getString(R.string.cp_sbp_pull_out_wallet)
            payeeName.label = getString(R.string.cp_receiver)
            payeePurpose.label = getString(R.string.cp_purpose)
            payeeMessage.label = getString(R.string.cp_sbp_pull_out_message)
            mainButton.setTitle(R.string.cp_withdraw)
            mainButton.setOnClickListener {
                // Reads the delegated property once, so the launch and the action share one
                // instance.
                val viewModel = viewModel
                // Runs in viewModelScope, so the start survives a destroyed view and is cancelled
                // only with the view model. A failure goes to PresenterExceptionHandler, which is
                // installed under CoroutineExceptionHandler.Key.
                viewModel.viewModelScope.launch(
                    PresenterExceptionHandler(CoroutineExceptionHandler.Key, viewModel),
                    block = PocketUpdateAction(viewModel, true),
                )
            }
        }
        observeViewModel(viewModel, ::render)
    }

    /**
     * Back and the toolbar icon both end the SDK with the Cancelled result.
     */
    private fun cancel() = viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)

    private fun render(state: LoadState) = with(binding) {
        paymentDetails.amount = state.pullOutAmount
        paymentDetails.commission = state.pullOutFee
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcements)
        wallet.title = state.walletName
        // An empty wallet name hides the row. For example, a walletName of "" leaves the row gone
        // while the other rows still show.
        wallet.isVisible = state.walletName.isNotEmpty()
        payeeName.title = state.payeeName
        payeePurpose.title = state.payeePurpose
        payeeMessage.title = state.payeeMessage
        // A payee message is optional in the same way and is hidden when empty.
        payeeMessage.isVisible = state.payeeMessage.isNotEmpty()
        processStatus.applyLoaderState(state.loaderViewState)
        // The button is enabled only when the loader equals Loaded, so any Loading or error state
        // disables it until the state returns to Loaded.
        mainButton.isEnabled = state.loaderViewState == LoaderViewState.Loaded
    }

    /**
     * These keys must match the ones used when the fragment's arguments are filled.
     */
    companion object {
        const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
        const val ARG_SBP_PAYMENT_DETAILS = "ARG_SBP_PAYMENT_DETAILS"
        const val ARG_POCKET = "ARG_POCKET"
        const val ARG_ANNOUNCEMENTS = "ARG_ANNOUNCEMENTS"
    }
}
