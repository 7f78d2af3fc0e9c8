/*
 * Lists pockets for a withdrawal, lets the user pick one and moves on to a confirmation screen
 * with it. The fragment arguments supply the scenario info and pocket list, and these build the
 * dependencies and then the view model. The view model's state drives the payment details, the
 * announcement banner and the pocket rows. Each click handler first logs through the view model's
 * logger, then either updates state or calls the router. The adapter lives as long as the fragment
 * and is detached when the view is destroyed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class SelectPocketBookmakerWithdrawalC2cFragment : ViewBindingFragment<SbpWithdrawBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpWithdrawBinding
        get() = SbpWithdrawBinding::inflate

    /**
     * Both arguments are read with !!, so opening this fragment without ARG_PAYMENT_SCENARIO_INFO
     * or ARG_POCKETS throws on first access.
     */
    private val dependencies by lazy {
        SelectPocketBookmakerWithdrawalC2cDependencies(
            requireArguments().getParcelable<PaymentScenarioInfo>("ARG_PAYMENT_SCENARIO_INFO")!!,
            requireArguments().getParcelableArrayList<Pocket>("ARG_POCKETS")!!,
            ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
            PaymentServiceLocator.getInstance()
        )
    }

    internal val viewModel by viewModelDelegate {
        with(dependencies) {
            SelectPocketBookmakerWithdrawalC2cViewModel(
                pockets,
                paymentScenarioInfo.paymentSummary,
                paymentScenarioInfo.announcementsResponse,
                paymentSettings.router,
                loggingComponent.navigator
            )
        }
    }

    private val adapter by lazy {
        // Row clicks go to PocketSelectedHandler with this fragment and do not change the row
        // directly.
        val onPocketClick: (BookmakerWithdrawalC2cPocketViewState) -> Unit = PocketSelectedHandler(this)
        // PocketDiffCallback lets setItems update only the rows whose state changed.
        AsyncListDifferDelegationAdapter(
            PocketDiffCallback,
            adapterDelegateViewBinding<BookmakerWithdrawalC2cPocketViewState, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                // Selection goes through the view model; the row (title, check icon, corners) changes
                // only when a new state arrives.
                block = SbpPocketDelegate(onPocketClick)
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener {
                with(viewModel) {
                    logger.value.debug { "onTopAppBarBackButtonClick" }
                    // The back arrow ends the whole flow with a Cancelled result, not just a step
                    // back.
                    router.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
                }
            }
            announcements.setOnCloseClickListener {
                with(viewModel) {
                    logger.value.debug { "onCloseAnnouncementsClick" }
                    // Hiding the banner goes through state, so the hidden state is kept when the
                    // view model emits again.
                    updateState { it.copy(showAnnouncements = false) }
                }
            }
            pockets.adapter = adapter
            paymentDetails.setOnClickListener {
                with(viewModel) {
                    logger.value.debug { "onLegalInfoClick" }
                    router.navigateTo(LegalInfoScreen(BankSelectionState.Sbp(false)))
                }
            }
            mainButton.setOnClickListener {
                with(viewModel) {
                    logger.value.debug { "onMainButtonClick" }
                    // This relies on at least one pocket being checked, because first throws
                    // NoSuchElementException when none is.
                    val selectedPocket = state.pockets.first { it.isChecked }
                    router.navigateTo(
                        WithdrawalConfirmationScreen(
                            PaymentSource.FromPocket(selectedPocket.pocket),
                            paymentSummary,
                            announcements
                        )
                    )
                }
            }
        }
        // Each emitted state rebinds every part of the screen.
        observeViewModel(viewModel) { viewState ->
            with(binding) {
                paymentDetails.bindPaymentDetails(viewState.paymentInfoViewState)
                announcements.isVisible = viewState.showAnnouncements
                announcements.setDescription(viewState.announcementsText)

                adapter.setItems(viewState.pockets)
            }
        }
    }

    override fun onDestroyView() {
        // The lazy adapter outlives the view. Clearing it here keeps the old RecyclerView from
        // being held after the view is gone.
        binding.pockets.adapter = null
        super.onDestroyView()
    }

    companion object
}
