/*
 * Shows the screen where the user confirms a saved-card payment by entering its CVV, with the
 * payment details, card number, bank icon and a not-enough-balance error. The fragment arguments
 * hold the card params and the selected pocket, which are read once into a CardCvvInputStore. That
 * store supplies the view model's constructor values and the bank icon loader. Clicks and CVV
 * edits reach the view model as logged router calls or state actions. Each state the view model
 * emits comes back through render, which redraws the widgets from it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class CardCvvInputFragment : ViewBindingFragment<CpFragmentCardCvvInputBinding>() {

    companion object {
        private const val ARG_CARD_PARAMS = "ARG_CARD_PARAMS"
        private const val ARG_SELECTED_POCKET = "ARG_SELECTED_POCKET"
    }

    override val bindingInflater: (LayoutInflater) -> CpFragmentCardCvvInputBinding
        get() = CpFragmentCardCvvInputBinding::inflate

    /**
     * Built on first use and shared by the view model factory and the icon loader, so both read
     * the same store. Both arguments must be in the bundle, because a missing one makes !! throw.
     */
    private val presenterLazy = lazy {
        val paymentId = rootString
        val cardsParams = requireArguments().getParcelable<CardsParams>(ARG_CARD_PARAMS)!!
        val selectedPocket = requireArguments().getParcelable<Pocket>(ARG_SELECTED_POCKET)!!

        CardCvvInputStore(
            paymentId,
            selectedPocket,
            cardsParams,
        )
    }

    private val viewModel by viewModelDelegate<CardCvvInputViewModel> {
        presenterLazy.value.run {
            CardCvvInputViewModel(
                paymentId,
                cardsParams,
                pocket,
                cardApiComponentHolder.cardApiService,
                paymentSettingsProvider.router,
                featureFlagsProvider.logger,
                cardApiComponentHolder.apiHelper,
                paymentCoreAccess.walletApi,
                loggingComponent.navigator
            )
        }
    }

    private val bankIconLoaderLazy = lazy {
        presenterLazy.value.imageLoader
    }

    private var cvvKeyboardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A result under this key replaces this screen with the splash screen for a manual
        // restart.
        setFragmentResultListener("POCKET_NOT_FOUND_ERROR_REQUEST_KEY") { _, _ ->
            viewModel.logger.log { "Pocket not found error closed" }
            viewModel.appRouter.replaceScreen(SplashFragmentProvider(SplashParams(RestartCase.Manual)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            topAppBar.setOnNavigationIconClickListener {
                viewModel.logger.log { "User clicked back" }
                viewModel.appRouter.back()
            }

            paymentDetails.setOnClickListener {
                viewModel.logger.log { "User clicked on payment details" }
                with(viewModel.cardsParams.summary) {
                    viewModel.appRouter.navigateTo(
                        if (hasDsl) {
                            WebFallbackScreen()
                        } else {
                            LegalInfoScreen(
                                if (viewStyle == ViewStyle.BOOKMAKER_REFILL_PUSH_CARD) {
                                    BankSelectionState.Default(null, false)
                                } else {
                                    BankSelectionState.Card(null, false)
                                }
                            )
                        }
                    )
                }
            }

            // Each edit sends the whole new CVV text, wrapped in an action, to the view model's
            // state.
            cvv.addOnTextChangedListener { newCvv ->
                viewModel.updateState(CardUpdateAction(newCvv, viewModel))
            }

            cvv.setChevronOnClickListener {
                viewModel.logger.log { "User clicked on cvv info" }
                viewModel.appRouter.openScreen(CvvInfoDialogProvider())
            }

            mainButton.setOnClickListener {
                // ClearLoadingStateAction goes to the view model before the save coroutine is
                // launched.
                viewModel.updateState(ClearLoadingStateAction)
                // Failures in the saved card's start go to onError instead of cancelling the view
                // model scope.
                viewModel.viewModelScope.launch(
                    CoroutineExceptionHandler { _, throwable -> viewModel.onError(throwable) },
                    block = SaveCardSuspendLambda(viewModel),
                )
            }
        }

        observeViewModel(viewModel, ::render)
    }

    /**
     * Redraws the screen from one state. While isLoading is true, the details row and CVV field
     * are disabled and the main button shows progress. The button's enabled flag comes from
     * isMainButtonEnabled alone.
     */
    private fun render(viewState: CardCvvInputViewState) {
        binding.run {
            paymentDetails.bindPaymentDetails(viewState.paymentInfoViewState)
            paymentDetails.isEnabled = !viewState.isLoading

            cardNumber.text = viewState.cardNumber
            // The separator between the number and the CVV field shows only while the CVV field
            // does.
            cardNumber.setVerticalSeparatorVisible(viewState.showCvvInput)
            // The bank icon goes into the card number's end icon, with the default bank drawable
            // as placeholder.
            bankIconLoaderLazy.value.load(
                src = viewState.bankIconUrl,
                placeHolderResId = R.drawable.cp_ic_default_bank,
                target = cardNumber.endIconImageView
            )

            cvv.text = viewState.cvv
            cvv.isVisible = viewState.showCvvInput
            cvv.isEnabled = !viewState.isLoading
            // The keyboard is opened only the first time the CVV field appears
            if (viewState.showCvvInput && !cvvKeyboardShown) {
                cvv.showKeyboard()
                // Never reset, so hiding and then showing the CVV field again does not reopen the
                // keyboard. The flag lives only in this fragment instance and is not saved in the
                // bundle.
                cvvKeyboardShown = true
            }

            // The error stays hidden unless showNotEnoughMoneyError is true.
            notEnoughBalanceError.isGone = !viewState.showNotEnoughMoneyError

            mainButton.isInProgress = viewState.isLoading
            mainButton.isEnabled = viewState.isMainButtonEnabled
        }
    }
}
