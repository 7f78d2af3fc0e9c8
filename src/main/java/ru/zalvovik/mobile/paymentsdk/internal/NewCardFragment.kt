/*
 * Hosts the new-card entry form. Views come from NewCardBindingInflater, and each edit, focus
 * loss, switch toggle and click is passed to NewCardViewModel as a state update or a navigation
 * call. render then draws every emitted NewCardViewState back onto the same views. componentLazy
 * builds the dependencies lazily from the fragment arguments and the service locators, and both
 * the view model factory and the image loader read it, so the arguments must carry the card params
 * before either is touched. The card scanner launcher is registered when the fragment is
 * constructed, and getLauncher returns it by key.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope

import io.card.payment.CreditCard

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import ru.zalvovik.mobile.common.validator.CpCardValidator
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

internal class NewCardFragment :
    ViewBindingFragment<CpFragmentNewCardBinding>(),
    LauncherProvider {

    /**
     * Built on first access and shared after that. requireArguments throws if the fragment has no
     * arguments, and the !! throws if ARG_CARD_PARAMS is absent, so the first access must come
     * after the arguments are set.
     */
    private val componentLazy = lazy {
        val paymentId = rootString
        val cardsParams = requireArguments().getParcelable<CardsParams>(ARG_CARD_PARAMS)!!
        val serviceLocator = ServiceLocator

        PaymentFlowDependencies(
            paymentId,
            cardsParams,
            serviceLocator.get(
                LoggingComponentKey::class.java,
                LoggingComponentKey.DefaultSdkCreator,
            ),
            AppDependencies.getInstance(),
            PaymentServiceLocator.getInstance(),
            serviceLocator.get(
                InteractorProvider::class.java,
            ) { InteractorProvider(NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java)) },
            serviceLocator.get(
                CardServiceHolder::class.java,
            ) { CardServiceHolder(NetworkModule.instance) },
            serviceLocator.get(
                CybertonicaApiProvider::class.java,
                CybertonicaApiProviderFactory,
            ),
            ImageLoaderProviderStore.get(paymentId),
        )
    }

    /**
     * Built from the shared component on first request through viewModelDelegate. The two casts
     * throw ClassCastException if the lazily held values are not of the expected types.
     */
    val viewModel: NewCardViewModel by viewModelDelegate {
        with(componentLazy.value) {
            NewCardViewModel(
                cardsParams = cardsParams,
                appRouter = screenDependencies.router,
                errorHandler = featureDependencies.logger,
                loggerFactory = featureComponents.navigator,
                cardValidator = cardServiceHolder.apiHelper,
                bankImageLoader = paymentDetails.value as PaymentOptionsHolder,
                newCardMainButtonHandler = cards.value as SuspendingHandler,
            )
        }
    }

    /**
     * Lazy, so the image loader is resolved only when a bank icon is first drawn.
     */
    private val imageLoaderLazy = lazy { componentLazy.value.bfHolder.imageLoader }

    /**
     * registerForActivityResult must be called before the fragment is created, which is why it
     * runs in a field initializer. The callback passes the scanned card to onCardScanned, and that
     * card can be null.
     */
    private val cardScannerLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(CardScanContract()) { creditCard ->
            onCardScanned(creditCard)
        }

    override val bindingInflater: (LayoutInflater) -> CpFragmentNewCardBinding
        get() = NewCardBindingInflater

    /**
     * Only CARD_SCANNER_LAUNCHER_KEY resolves to a launcher; any other key gives null.
     */
    override fun getLauncher(key: String): ActivityResultLauncher<*>? =
        when (key) {
            CARD_SCANNER_LAUNCHER_KEY -> cardScannerLauncher
            else -> null
        }

    /**
     * Every listener is attached before observation begins, and render then writes each state into
     * those same views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            configureTopAppBar()
            configurePaymentDetails()
            configureCardNumber()
            configureExpirationDate()
            configureCvv()
            configureHolderName()
            configureSaveCardSwitch()
            configureMainButton()
        }
        observeViewModel(viewModel, ::render)
    }

    private fun CpFragmentNewCardBinding.configureTopAppBar() {
        topAppBar.run {
            setOnNavigationIconClickListener {
                val vm = viewModel
                vm.logger.logAction(NavigateBackLogMessage)
                vm.router.back()
            }
        }
    }

    /**
     * Chooses the details screen from the payment summary. A summary with hasDsl opens
     * AlternativePaymentDetailsScreen. Otherwise PaymentDetailsScreen opens in
     * BookmakerRefillPushCard mode for the BOOKMAKER_REFILL_PUSH_CARD view style and in Standard
     * mode for any other style, in both cases with null and false.
     */
    private fun onPaymentDetailsClick(view: View) {
        val vm = viewModel
        vm.logger.logAction(PaymentDetailsClickAction)
        val paymentSummary = vm.cardsParams.summary
        vm.router.navigateTo(
            if (paymentSummary.hasDsl) {
                AlternativePaymentDetailsScreen()
            } else {
                PaymentDetailsScreen(
                    if (paymentSummary.viewStyle == ViewStyle.BOOKMAKER_REFILL_PUSH_CARD) {
                        PaymentDetailsMode.BookmakerRefillPushCard(null, false)
                    } else {
                        PaymentDetailsMode.Standard(null, false)
                    },
                )
            },
        )
    }

    private fun CpFragmentNewCardBinding.configurePaymentDetails() {
        paymentDetails.setOnClickListener { onPaymentDetailsClick(it) }
    }

    /**
     * A null card is ignored. For any other card, the scan result is logged and the card number
     * goes to CardNumberValidationReducer.
     */
    private fun onCardScanned(card: CreditCard?) {
        if (card != null) {
            val vm = viewModel
            val cardNumber = card.cardNumber
            vm.logger.logResult(OnScanResultLogMessage)
            vm.updateState(CardNumberValidationReducer(cardNumber, vm))
        }
    }

    private fun CpFragmentNewCardBinding.configureCardNumber() {
        // On every edit this stores the raw text and digits and recomputes the button. It then
        // loads card info for those digits in the view model scope, where failures go to
        // ErrorLoggingHandler.
        cardNumber.addOnTextChangedListener { text ->
            val vm = viewModel
            val digits = normalizeCardNumber(text)
            vm.updateState(CardNumberUpdate(text, vm, digits))
            // Form validation is queued after the field update, so it works from the value just
            // stored.
            vm.updateState(CardFormValidationReducer(vm))
            vm.viewModelScope.launch(
                ErrorLoggingHandler(CoroutineExceptionHandler.Key, vm),
                block = { CardBinLookupCoroutine(vm, digits).run() },
            )
        }
        // The check runs only when focus leaves the field and uses the digits stored in state. An
        // invalid number sets the error through CardNumberErrorUpdate; a valid one sends no
        // update, so any existing error is left as it is.
        cardNumber.setOnFocusChangedListener { hasFocus ->
            if (!hasFocus) {
                val vm = viewModel
                vm.logger.logFocusLost(CardFocusLostEventName)
                val number = normalizeCardNumber(vm.state.cardNumber)
                if (!CpCardValidator.validateCardNumber(number)) {
                    vm.updateState(CardNumberErrorUpdate)
                }
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureExpirationDate() {
        expirationDate.addOnTextChangedListener { text ->
            val vm = viewModel
            // The text is split at the first slash only. "12/25" gives month "12" and year "25",
            // "12" gives an empty year, and "1/2/3" gives year "2/3". Both parts are then trimmed.
            val parts = text.split("/", limit = 2)
            // When options or its flag is missing, expiry checking defaults to on.
            val checkExpirationDate = vm.cardsParams.options?.checkExpirationDate ?: true
            val month = (parts.getOrNull(0) ?: "").trim()
            val year = (parts.getOrNull(1) ?: "").trim()
            vm.updateState(ExpirationDateUpdate(month, year, vm, checkExpirationDate))
            vm.updateState(CardFormValidationReducer(vm))
        }
        expirationDate.setOnFocusChangedListener { hasFocus ->
            if (!hasFocus) {
                val vm = viewModel
                vm.logger.logFocusLost(ExpirationDateFocusLostLogMessage)
                val checkExpirationDate = vm.cardsParams.options?.checkExpirationDate ?: true
                // Uses the same default as the text listener. Month and year are read from state,
                // not from the field text.
                if (!vm.cardValidator.isValidExpiry(
                        checkExpirationDate,
                        vm.state.expirationMonth,
                        vm.state.expirationYear,
                    )
                ) {
                    vm.updateState(CardExpiryErrorReducer)
                }
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureCvv() {
        cvv.addOnTextChangedListener { text ->
            val vm = viewModel
            // As with the other fields, each update is followed by validation of the whole form.
            vm.updateState(CvvUpdate(text))
            vm.updateState(CardFormValidationReducer(vm))
        }
        // The chevron logs the click and then opens the CVV info dialog.
        cvv.setChevronOnClickListener {
            val vm = viewModel
            vm.logger.logAction(CvvInfoClickLog)
            vm.router.openScreen(CvvInfoDialogProvider())
        }
        cvv.setOnFocusChangedListener { hasFocus ->
            if (!hasFocus) {
                val vm = viewModel
                vm.logger.logFocusLost(CvvFocusLostLogMessage)
                // The check reads the CVV stored in state; a valid value sends no update.
                if (!vm.cardValidator.isValidCvv(vm.state.cardCvv)) {
                    vm.updateState(CardCvvErrorReducer)
                }
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureHolderName() {
        cardHolder.addOnTextChangedListener { text ->
            val vm = viewModel
            vm.updateState(CardHolderUpdate(text))
            vm.updateState(CardFormValidationReducer(vm))
        }
        cardHolder.setOnFocusChangedListener { hasFocus ->
            if (!hasFocus) {
                val vm = viewModel
                // A hidden holder field is never checked. For a visible one, "AB CD" passes
                // because "B C" matches inside it, while "ab cd" or "ABCD" leads to
                // CardHolderErrorClearer.
                val holderVisible = vm.state.showCardHolderInput
                val holder = vm.state.cardHolder
                // A visible holder field needs an upper-case letter, a space and another upper-case letter
                if (holderVisible && !Regex("[A-Z] [A-Z]").containsMatchIn(holder)) {
                    vm.updateState(CardHolderErrorClearer)
                }
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureSaveCardSwitch() {
        // The choice is logged and stored first. Turning the switch off also opens a warning
        // dialog whose action is DISMISS_DIALOG; turning it on opens nothing.
        saveCardSwitch.setOnCheckedListener { isChecked ->
            val vm = viewModel
            vm.logger.logAction(SaveCardSwitchLogMessage(isChecked))
            vm.updateState(SaveCardCheckedUpdate(isChecked))
            if (!isChecked) {
                vm.router.openScreen(
                    ErrorDialogProvider(
                        BehaviorError(
                            DialogAction.DISMISS_DIALOG,
                            TextResource.Resource(R.string.cp_save_card_warning),
                            R.string.cp_attention,
                        ),
                    ),
                )
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureMainButton() {
        mainButton.setOnClickListener { onMainButtonClick(it) }
    }

    private fun onMainButtonClick(view: View) {
        val vm = viewModel
        vm.logger.logAction(MainButtonClickLogMessage)
        // The click state is set before the job starts. Errors in the job go to
        // ChildExceptionHandler.
        vm.updateState(MainButtonClickUpdate)
        vm.viewModelScope.launch(
            ChildExceptionHandler(CoroutineExceptionHandler.Key, vm),
            block = MainButtonClickJob(vm),
        )
    }

    /**
     * Redraws the whole form from one state on each emission, and each helper writes its part
     * without comparing it to the current view. configureUiLoadingState runs last and sets the
     * enabled and progress flags.
     */
    private fun render(state: NewCardViewState) =
        with(binding) {
            configureToolbarTitle(state)
            configurePaymentDetailsState(state)
            configureCardNumberContent(state)
            configureCardExpirationContent(state)
            configureCvvContent(state)
            configureCardHolderContent(state)
            configureSaveCardUi(state)
            configureMainButtonTitle(state)
            configureUiLoadingState(state)
        }

    private fun CpFragmentNewCardBinding.configureCardNumberContent(
        state: NewCardViewState,
    ) {
        cardNumber.run {
            setText(state.cardNumber)
            setError(state.cardNumberError)
        }
        // A blank number shows the scan icon, which has a click listener. Once the state holds any
        // non-blank number, the bank icon is shown instead.
        if (state.cardNumber.isBlank()) {
            setupBarcodeIcon(state)
        } else {
            setupBankIcon(state)
        }
    }

    private fun setupBankIcon(state: NewCardViewState) {
        binding.cardNumber.run {
            val bankIcon = state.bankIcon

            // Any loader work on the end icon view is cleared before each new icon, whatever its
            // kind.
            imageLoaderLazy.value.clear(endIconImageView)

            when (bankIcon) {
                ImageSource.NoImage -> setEndIcon(null)
                is ImageSource.UrlImage -> {
                    imageLoaderLazy.value.load(
                        bankIcon.imageUrl,
                        null,
                        target = endIconImageView,
                    )
                }
                is ImageSource.ResourceImage -> setEndIconDrawable(bankIcon.resId)
            }
            // The bank icon gets no click action, which removes the scan listener set while the
            // number was blank.
            setEndIconOnClickListener(null)
        }
    }

    private fun setupBarcodeIcon(state: NewCardViewState) {
        binding.cardNumber.run {
            // The fragment is handed to the listener; as a LauncherProvider it exposes the scanner
            // launcher under its key.
            setEndIconOnClickListener(ScanIconClickListener(this@NewCardFragment))
            setEndIconDrawable(R.drawable.cp_ic_scan_outlined)
            // The scan drawable is tinted with the accent colour; if the end icon is null, tinting
            // is skipped.
            getEndIcon()?.apply {
                DrawableCompat.setTint(
                    this,
                    ContextCompat.getColor(
                        context,
                        R.color.cp_icon_accent,
                    ),
                )
            }
        }
    }

    private fun CpFragmentNewCardBinding.configureToolbarTitle(state: NewCardViewState) {
        topAppBar.setTitle(state.toolbarTitle)
    }

    private fun CpFragmentNewCardBinding.configurePaymentDetailsState(state: NewCardViewState) {
        paymentDetails.bindPaymentDetails(state.paymentInfoViewState)
        // The details block cannot be tapped while loading.
        paymentDetails.isEnabled = !state.isLoading
    }

    private fun CpFragmentNewCardBinding.configureCardExpirationContent(
        state: NewCardViewState,
    ) {
        expirationDate.isVisible = state.showCardExpirationInput
        expirationDate.run {
            // Month and year are joined with a slash, so "12" and "25" give "12/25"; an empty year gives "12",
            // or "12/" while the field shows a typed slash.
            setText(
                if (state.expirationYear.isEmpty() && '/' !in text) {
                    state.expirationMonth
                } else {
                    state.expirationMonth + "/" + state.expirationYear
                },
            )
            setError(state.cardExpirationDateError)
        }
    }

    private fun CpFragmentNewCardBinding.configureCvvContent(
        state: NewCardViewState,
    ) {
        cvv.isVisible = state.showCvvInput
        cvv.run {
            setText(state.cardCvv)
            setError(state.cardCvvError)
        }
    }

    private fun CpFragmentNewCardBinding.configureCardHolderContent(
        state: NewCardViewState,
    ) {
        cardHolder.isVisible = state.showCardHolderInput
        cardHolder.run {
            setText(state.cardHolder)
            setError(state.cardHolderError)
        }
    }

    private fun CpFragmentNewCardBinding.configureSaveCardUi(state: NewCardViewState) {
        // The switch and its description share one visibility flag.
        saveCardSwitch.isVisible = state.showSaveCardBlock
        saveCardDescription.isVisible = state.showSaveCardBlock
        saveCardSwitch.setChecked(state.isSaveCardChecked)
    }

    private fun CpFragmentNewCardBinding.configureMainButtonTitle(state: NewCardViewState) {
        mainButton.setTitle(state.mainButtonTitle)
    }

    private fun CpFragmentNewCardBinding.configureUiLoadingState(state: NewCardViewState) {
        cardNumber.isEnabled = !state.isLoading
        expirationDate.isEnabled = !state.isLoading
        cvv.isEnabled = !state.isLoading
        cardHolder.isEnabled = !state.isLoading
        saveCardSwitch.isEnabled = !state.isLoading
        // The inputs and switch are disabled from isLoading, but the button's enabled state comes
        // only from isMainButtonEnabled, and isLoading shows its progress.
        mainButton.isInProgress = state.isLoading
        mainButton.isEnabled = state.isMainButtonEnabled
    }

    companion object {

        /**
         * Argument key read in componentLazy; the value stored under it must be a CardsParams.
         */
        private const val ARG_CARD_PARAMS = "ARG_CARD_PARAMS"

        /**
         * The key that getLauncher maps to the card scanner launcher.
         */
        private const val CARD_SCANNER_LAUNCHER_KEY = "CARD_SCANNER_LAUNCHER_KEY"
    }
}
