/*
 * Shows the confirmation screen for withdrawing to a card and wires its buttons to a
 * PaymentStateMachine. Fragment arguments and service-locator lookups first build an
 * OwnerPresenter of holders. The state machine is then built from what those holders return.
 * Clicks log through the state machine's logger and navigate through its router. The main button
 * starts a saved-card request. Observed state fills in the card number, bank icon and loading
 * indicator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.databinding.CpFragmentCardWithdrawalConfirmationBinding
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal class CardWithdrawalConfirmationFragment :
    ViewBindingFragment<CpFragmentCardWithdrawalConfirmationBinding>() {

    /**
     * Built only on first access, so requireArguments runs after the arguments are attached. If
     * either parcelable is missing, the !! throws.
     */
    private val lazyViewModel = lazy {
        val paymentId = rootString
        val cardsParams = requireArguments().getParcelable<CardsParams>(ARG_CARD_PARAMS_KEY)!!
        val selectedPocket = requireArguments().getParcelable<Pocket>(
            ARG_SELECTED_POCKET
        )!!
        OwnerPresenter(
            paymentId = paymentId,
            cardsParams = cardsParams,
            pocket = selectedPocket,
            settings = PaymentServiceLocator.getInstance(),
            tracker = AppDependencies.getInstance(),
            logger = ServiceLocator.resolve(SdkLoggingContainer::class.java, SdkLoggingContainer.DefaultSdkCreator),
            cardApiService = ServiceLocator.resolve(CardServiceHolder::class.java) { CardServiceHolder(NetworkModule.instance) },
            cybertonicaKey = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory),
            interactorProvider = NetworkModule.instance,
            paymentScope = ImageLoaderProviderStore.get(paymentId)
        )
    }

    /**
     * Inside run, paymentId, settings and the other names resolve to the presenter's members. Each
     * holder is unwrapped here with its getter.
     */
    private val viewModel: PaymentStateMachine by viewModelDelegate {
        lazyViewModel.value.run {
            PaymentStateMachine(
                paymentId = paymentId,
                cardsParams = cardsParams,
                pocket = pocket,
                settings = settings.getSettings(),
                tracker = tracker.getTracker(),
                logger = logger.getLogger(),
                cardApiService = cardApiService.getCardApiService(),
                cybertonicaKey = cybertonicaKey.getWalletApi(),
                interactorProvider = interactorProvider.getInteractor()
            )
        }
    }

    /**
     * Reuses the image loader held by the same presenter instance that lazyViewModel built.
     */
    private val lazyImageLoader by lazy {
        lazyViewModel.value.imageLoader.value
    }

    override val bindingInflater: (LayoutInflater) -> CpFragmentCardWithdrawalConfirmationBinding
        get() = CardWithdrawalConfirmationInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {

            // Goes back to the root screen instead of popping one level.
            topAppBar.setOnNavigationIconClickListener {
                viewModel.logger.logDebug(CardWithdrawalNavigationClickMessage)
                viewModel.router.newRootScreen()
            }
            // A DSL summary opens the web fallback. Otherwise LegalInfoScreen opens, with its
            // bank-selection state chosen by view style: BOOKMAKER_REFILL_PUSH_CARD gives Default,
            // and every other style gives Card.
            paymentDetails.setOnClickListener {
                viewModel.logger.logDebug(CardWithdrawalPaymentDetailsClickMessage)
                val summary = viewModel.cardsParams.summary
                viewModel.router.navigateTo(
                    if (summary.hasDsl) {
                        WebFallbackScreen()
                    } else {
                        LegalInfoScreen(
                            if (summary.viewStyle == ViewStyle.BOOKMAKER_REFILL_PUSH_CARD) {
                                BankSelectionState.Default(null, false)
                            } else {
                                BankSelectionState.Card(null, false)
                            }
                        )
                    }
                )
            }
            // CONFIRM is sent before the coroutine starts. addSavedCard then runs in the view
            // model's scope, so it is not tied to this view's lifecycle, and its failures go to
            // the given handler.
            mainButton.setOnClickListener {
                viewModel.sendPaymentMessage(PaymentMessage.CONFIRM)
                viewModel.viewModelScope.launch(
                    CardWithdrawalConfirmationExceptionHandler(CoroutineExceptionHandler.Key, viewModel)
                ) {
                    viewModel.addSavedCard()
                }
            }
        }
        // Re-renders on each emitted state. The bank icon falls back to cp_ic_default_bank while
        // loading or when it has no source.
        observeViewModel(viewModel) {
            with(binding) {
                paymentDetails.bindPaymentDetails(it.paymentInfoViewState)
                cardNumber.text = it.cardNumber
                lazyImageLoader.load(
                    src = it.bankIconUrl,
                    placeHolderResId = R.drawable.cp_ic_default_bank,
                    target = cardNumber.endIconImageView
                )
                mainButton.isInProgress = it.isLoading
            }
        }
    }

    companion object {
        /**
         * Argument keys read when lazyViewModel first builds the presenter.
         */
        private const val ARG_CARD_PARAMS_KEY = "ARG_CARD_PARAMS"
        private const val ARG_SELECTED_POCKET = "ARG_SELECTED_POCKET"
    }
}
