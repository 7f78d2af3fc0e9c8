package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

internal class SbpC2bConfirmationFragment : ViewBindingFragment<SbpC2bConfirmationBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpC2bConfirmationBinding =
        SbpC2bConfirmationInflater

    /**
     * Built on first access of viewModel. onViewCreated forces that access through
     * observeViewModel, so the arguments must be set before the view is created.
     */
    private val viewModelLazy = lazy {
        val paymentId = requireRootData()
        // The summary argument is required and a missing one throws here. Announcements may be
        // absent and then stay null.
        val summary = requireArguments().getParcelable<PaymentSummary>(ARG_PAYMENT_SUMMARY)!!
        val announcements =
            requireArguments().getParcelable<AnnouncementsResponse>(ARG_ANNOUNCEMENTS)
        val paymentSettings = PaymentSettingsProvider.provide()
        val featureFlags = FeatureFlagsProvider.provide()
        val dependencies = ServiceLocator.locate(
            LoggingComponentKey::class.java,
            LoggingComponentKey.DefaultSdkCreator
        )
        val factory = ComponentRegistry.create(
            paymentId, SdkComponents::class.java, PaymentScopeFactory(paymentId)
        )
        SbpC2bConfirmationDependencies(
            paymentSettings, featureFlags, announcements, dependencies, summary, factory
        )
    }
    private val viewModel by lazyViewModel {
        with(viewModelLazy.value) {
            SbpC2bConfirmationViewModel(
                paymentSummary,
                announcementsResponse,
                paymentRepositoryProvider.get(),
                appRouterProvider.get(),
                dependencies.logger,
                dependencies.context,
                dependencies.tracker,
                loggerFactory.get()
            )
        }
    }

    /**
     * Created with the fragment, before any view exists, and attached to recyclerView in
     * onViewCreated.
     */
    private val adapter = createAdapter()

    private fun createAdapter() = AsyncListDifferDelegationAdapter(
        AnnouncementDiffCallback(),
        DslViewBindingListAdapterDelegate(
            AnnouncementItemViewHolderFactory,
            AnnouncementItemDelegate(),
            PaymentDetailViewBinder,
            AnnouncementItemMatcher
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener {
                trackEvent(viewModel.analytics, SbpC2bBackClickEvent)
                viewModel.router.exit()
            }
            mainButton.setOnClickListener {
                trackEvent(viewModel.analytics, SbpC2bConfirmClickEvent)
                // Progress is shown before the coroutine starts. Failures from confirmPayment go
                // to handleConfirmError instead of crashing, and the coroutine runs in
                // viewModelScope, not the view's lifecycle.
                viewModel.updateState(ShowProgressReducer)
                viewModel.viewModelScope.launch(
                    CoroutineExceptionHandler { _, throwable ->
                        viewModel.handleConfirmError(throwable)
                    }
                ) {
                    viewModel.confirmPayment()
                }
            }
            announcements.setOnCloseClickListener {
                trackEvent(viewModel.analytics, SbpC2bCloseAnnouncementsEvent)
                // Hidden through view state rather than on the view itself, so later renders keep
                // the banner hidden.
                viewModel.updateState(HideAnnouncementsReducer)
            }
            recyclerView.adapter = adapter
        }
        observeViewModel(viewModel, ::render)
    }

    private fun render(viewState: SbpC2bConfirmationViewState) {
        with(binding) {
            adapter.items = viewState.items
            announcements.isVisible = viewState.isAnnouncementsVisible
            // The description is set even while the banner is hidden.
            announcements.setDescription(viewState.announcementsDescription)
            mainButton.inProgress = viewState.inProgress
        }
    }

    companion object {

        const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
        const val ARG_ANNOUNCEMENTS = "ARG_ANNOUNCEMENTS"
    }
}
