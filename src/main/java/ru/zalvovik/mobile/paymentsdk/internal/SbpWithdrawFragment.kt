/*
 * Shows a list of pockets for an SBP withdrawal, along with payment details and announcements.
 * Arguments from the bundle become SbpWithdrawDependencies, which build SbpWithdrawViewModel on
 * first use. Tapping a pocket marks it selected through updateState, and every state emission
 * redraws the details, the announcements and the pocket list. The main button opens bank selection
 * with the checked pocket, and both back paths finish with a Cancelled result.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class SbpWithdrawFragment() : ViewBindingFragment<SbpWithdrawBinding>() {

    /**
     * The adapter is created when the fragment is constructed, but its click lambda reads
     * viewModel only when a pocket is tapped, by which time the view exists.
     */
    private val pocketAdapter = PocketAdapterFactory.createAdapter(
            onPocketClickListener = { pocket ->
                viewModel.logger.debug { "Pocket selected: ${pocket.pocket.pocketCode}" }
                viewModel.updateState(MarkSelectedPocket(pocket))
            }
    )

    /**
     * This is lazy so the arguments are read only when the view model is first built.
     * requireArguments throws if there is no bundle, and !! throws if ARGS_KEY holds no
     * PocketsArgs.
     */
    private val dependenciesLazy = lazy {
        val args = requireArguments().getParcelable<PocketsArgs>(ARGS_KEY)!!
        SbpWithdrawDependencies(
                pockets = args.pockets,
                settings = PaymentServiceLocator.getInstance(),
                announcements = args.announcements,
                logger = ServiceLocator.resolve(LoggingComponentKey::class.java, LoggingComponentKey.DefaultSdkCreator),
                paymentSummary = args.paymentSummary
        )
    }

    /**
     * The factory block runs only when the delegate creates a new view model, and it reads the
     * dependencies built by dependenciesLazy.
     */
    private val viewModel: SbpWithdrawViewModel by viewModelDelegate {
        with(dependenciesLazy.value) {
            SbpWithdrawViewModel(
                    paymentSummary = paymentSummary,
                    pockets = pockets,
                    announcements = announcements,
                    appRouter = settings.router,
                    loggerFactory = logger.navigator
            )
        }
    }

    override val bindingInflater: (LayoutInflater) -> SbpWithdrawBinding
        get() = SbpWithdrawBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The system back action and the toolbar arrow do the same thing: log, then finish the
        // flow with Cancelled.
        addBackPressedAction {
            viewModel.logger.debug { "Back pressed" }
            viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
        }

        with(binding) {

            paymentDetails.setOnClickListener {
                viewModel.logger.debug { "Payment details clicked" }
                viewModel.appRouter.navigateTo(LegalInfoScreen(BankSelectionState.Sbp(true)))
            }

            announcements.setOnCloseClickListener {
                viewModel.logger.debug { "Announcements closed" }
                // Closing changes the state rather than only the view, so every later emission
                // keeps the announcements hidden.
                viewModel.updateState { it.copy(showAnnouncements = false) }
            }

            pockets.adapter = pocketAdapter

            mainButton.setOnClickListener {
                viewModel.logger.debug { "Proceed clicked" }
                // The first checked pocket is used. If none is checked, only a warning is logged
                // and no navigation happens.
                val selectedPocket = viewModel.state.pockets.firstOrNull { it.isChecked }
                if (selectedPocket == null) {
                    viewModel.logger.warning { "No pocket selected" }
                } else {
                    viewModel.appRouter.navigateTo(
                            SbpBanksScreen(
                                    PaymentSource.SbpPocket(selectedPocket.pocket),
                                    viewModel.paymentSummary,
                                    viewModel.announcements
                            )
                    )
                }
            }

            val toolbar = topAppBar.toolbar
            topAppBar.setNavigationIcon(R.drawable.cp_ic_arrow_left_back)
            topAppBar.setOnNavigationIconClickListener {
                viewModel.logger.debug { "Back pressed" }
                viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            }
            toolbar.setTitle(R.string.cp_title_withdraw)
            // Collection runs only while the view's lifecycle is at least STARTED, and it ends
            // with the view lifecycle. launchIn(this) ties the flow to that coroutine.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {

                viewModel.stateFlow
                        .onEach { state ->
                            with(binding) {
                                paymentDetails.bindPaymentDetails(
                                        viewState = state.paymentInfoViewState,
                                )
                                announcements.isVisible = state.showAnnouncements
                                announcements.setDescription(state.announcements)
                            }

                            // The adapter gets the whole pocket list on every emission, including
                            // the change caused by MarkSelectedPocket.
                            pocketAdapter.setItems(state.pockets)
                        }
                        .launchIn(this)
            }
        }
    }

    companion object {

        /**
         * The bundle key under which requireArguments must hold the PocketsArgs parcelable.
         */
        private const val ARGS_KEY = "args"
    }
}
