/*
 * Shows the SBP C2B payment confirmation screen: a list of payment details, a closable
 * announcements notice and a confirm button. On its first use, the view model is built from the
 * fragment arguments and from shared network, storage and routing objects. Clicks send an
 * analytics event and then change view model state or start the payment. Each state the view model
 * emits goes through render, which pushes it into the views.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpC2bConfirmationFragment : ViewBindingFragment<SbpC2bConfirmationBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpC2bConfirmationBinding =
        SbpC2bConfirmationInflater

    /**
     * The view model is built lazily because it needs the arguments and the context, and neither
     * is available while the fragment is being constructed.
     */
    private val viewModelLazy = lazy {
        val paymentId = rootString
        // The !! throws if the fragment was opened without ARG_PAYMENT_SUMMARY. Announcements are
        // optional and may be null.
        val summary = requireArguments().getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!
        val announcements =
            requireArguments().getParcelable<AnnouncementsResponse>(ARG_ANNOUNCEMENTS)
        val dependencies = ServiceLocator.resolve(
            LoggingComponentKey::class.java,
            LoggingComponentKey.DefaultSdkCreator
        )
        SbpC2bConfirmationViewModel(
            summary,
            announcements,
            PaymentSummaryRepository(
                paymentId,
                NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java),
                NetworkModule.instance.retrofit.create(PaymentApi::class.java),
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
                MerchantInfoStorage(requireContext().applicationContext),
            ),
            PaymentServiceLocator.getInstance().router,
            ErrorMapper(),
            requireContext().applicationContext,
            DateFormatter,
            dependencies.navigator
        )
    }
    /**
     * The delegate reads viewModelLazy.value only when it needs to create the view model, so the
     * factory above runs at most once.
     */
    private val viewModel by viewModelDelegate { viewModelLazy.value }

    /**
     * The adapter is created with the fragment, not with its view, so the same instance is
     * attached again in onViewCreated each time the view is recreated.
     */
    private val adapter = createAdapter()

    /**
     * AsyncListDiffer works out list changes off the main thread with AnnouncementDiffCallback,
     * and one delegate draws every PaymentDetailItem row.
     */
    private fun createAdapter() = AsyncListDifferDelegationAdapter(
        AnnouncementDiffCallback(),
        adapterDelegateViewBinding<PaymentDetailItem, PaymentDetailItem, PocketItemBinding>(
            AnnouncementItemViewHolderFactory,
            AnnouncementItemDelegate(),
            AnnouncementItemMatcher,
            PaymentDetailViewBinder
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener {
                trackEvent(viewModel.analytics, SbpC2bBackClickEvent)
                viewModel.router.back()
            }
            mainButton.setOnClickListener {
                trackEvent(viewModel.analytics, SbpC2bConfirmClickEvent)
                // Progress is shown before the coroutine starts. Failures from startPayment go
                // to handleConfirmError instead of crashing, and the coroutine runs in
                // viewModelScope, not the view's lifecycle.
                viewModel.updateState(ExpandCardsLambda)
                viewModel.viewModelScope.launch(
                    CoroutineExceptionHandler { _, throwable ->
                        viewModel.handleConfirmError(throwable)
                    }
                ) {
                    viewModel.startPayment()
                }
            }
            // Closing the notice only changes view model state, and render then hides it through
            // showAnnouncements.
            announcements.setOnCloseClickListener {
                trackEvent(viewModel.analytics, SbpC2bCloseAnnouncementsEvent)
                viewModel.updateState(hideAnnouncements)
            }
            recyclerView.adapter = adapter
        }
        // Passes render as the callback for the states that come from the view model.
        observeViewModel(viewModel, ::render)
    }

    private fun render(viewState: SbpC2bConfirmationViewState) {
        with(binding) {
            // Each new list is diffed against the previous one, so rows that have not changed keep
            // their views.
            adapter.items = viewState.paymentDetails
            announcements.isVisible = viewState.showAnnouncements
            announcements.setDescription(viewState.announcements)
            mainButton.isInProgress = viewState.isLoading
        }
    }

    companion object {

        const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
        const val ARG_ANNOUNCEMENTS = "ARG_ANNOUNCEMENTS"
    }
}
