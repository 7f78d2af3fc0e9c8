/*
 * Runs the SberPay form as a one-way loop: every listener set in onViewCreated either changes the
 * view model's state through updateState, launches the payment or calls the router, and
 * observeViewModel hands each state to render, which sets the views from that state alone.
 * Listeners never change views directly, so a new control needs both a state field and a line in
 * render.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * The bank-pay (SberPay) payment ([SberPayViewModel]): the amount, the customer's phone for the
 * bank's push (or the paying card of the bound SberPay pocket), the save switch; the button starts
 * the payment by the scenario [StartPaymentScenario] picks (failures through [FlowExceptionHandler]);
 * back cancels the payment.
 */
internal class SberPayFragment : ViewBindingFragment<SberPayBinding>() {

    override val bindingInflater: (LayoutInflater) -> SberPayBinding
        get() = SberPayBinding::inflate

    /**
     * One validator serves both the view model and the text listener, so both judge a phone by the
     * same rules.
     */
    private val phoneValidator = PhoneNumberValidator()

    private val viewModel: SberPayViewModel by viewModelDelegate {
        val arguments = requireArguments()
        // Without ARG_SCENARIO the !! throws; a missing ARG_POCKET simply passes null as the
        // pocket.
        val scenario = arguments.getParcelable<PaymentScenarioInfo>(ARG_SCENARIO)!!
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        SberPayViewModel(
            paymentId = scenario.paymentId,
            resources = resources,
            optionsResponse = scenario.options,
            pocket = arguments.getParcelable<Pocket>(ARG_POCKET),
            appRouter = PaymentServiceLocator.getInstance().router,
            announcements = scenario.announcementsResponse,
            paymentSummary = scenario.paymentSummary,
            phoneValidator = phoneValidator,
            sberBankAppDetector = ServiceLocator.getComponent(ComponentHolder::class.java, PaymentComponentFactory).sberBankAppDetector,
            sberPayRepository = PocketPaymentStarter(
                NetworkModule.instance.retrofit.create(WebPaymentApiService::class.java),
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            ),
            errorHandler = ErrorMapper(),
            loggerFactory = loggerFactory,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            // Closing only clears showAnnouncements; the next render hides the banner.
            announcements.setOnCloseClickListener { viewModel.updateState { it.copy(showAnnouncements = false) } }
            installSberbankApp.setDescription(getString(R.string.cp_sberpay_install_app))
            // Seeded before the listener is added, so this initial text runs no reducer.
            phoneNumber.setText(viewModel.state.phoneNumber)
            phoneNumber.addOnTextChangedListener { text ->
                // The digits without the leading country code 7, as the view model keeps them.
                val phone = CardNumbers.stripNonDigits(text).removePrefix("7")
                // For example, typing +7 (912) 345-67-89 strips to 79123456789, then 9123456789,
                // which is validated and handed to the reducer.
                viewModel.updateState(PhoneInputStateReducer(phone, viewModel, phoneValidator.validate(phone)))
            }
            saveBindingSwitch.setOnCheckedListener { checked -> viewModel.updateState { it.copy(isSaveBindingChecked = checked) } }
            setUpAndPayButton.setTitle(R.string.cp_sberpay_set_up_and_pay)
            setUpAndPayButton.setOnClickListener {
                val viewModel = viewModel
                // viewModelScope ties the payment to the view model's life rather than the view's,
                // and exceptions thrown inside reach FlowExceptionHandler instead of crashing.
                viewModel.viewModelScope.launch(FlowExceptionHandler(CoroutineExceptionHandler.Key, viewModel)) {
                    StartPaymentScenario(viewModel).start()
                }
            }
        }
        observeViewModel(viewModel, ::render)
    }

    /**
     * The toolbar arrow and system back both end the SDK with a Cancelled result.
     */
    private fun cancel() = viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)

    private fun render(state: SberPayViewState) = with(binding) {
        topAppBar.setTitle(state.titleResId)
        // Null payment info shows empty amount and commission text.
        paymentDetails.amount = state.paymentInfoViewState?.amount.orEmpty()
        paymentDetails.commission = state.paymentInfoViewState?.commission.orEmpty()
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcements)
        installSberbankApp.isVisible = state.showInstallSberbankApp
        payingCardMessage.isVisible = state.isPayingCardMessageBlockVisible
        payingCardMessage.text = state.payingCardMessage
        phoneNumber.isVisible = state.isPhoneNumberBlockVisible
        phoneNumber.setError(state.phoneNumberErrorResId)
        saveBindingSwitch.isVisible = state.isSaveBindingBlockVisible
        // The switch and its description share one flag, so they show and hide together.
        saveBindingDescription.isVisible = state.isSaveBindingBlockVisible
        saveBindingDescription.setText(state.saveBindingToggleDescription)
        setUpAndPayButton.isVisible = state.isSetUpAndPayButtonVisible
        // Visibility and enabled state come from separate flags, so the button can show yet be
        // disabled.
        setUpAndPayButton.isEnabled = state.isSberPayButtonEnabled
        processStatus.applyLoaderState(state.loaderViewState)
    }

    companion object {
        /**
         * Keys shared with SberPayScreen's bundle; renaming one side alone leaves the factory
         * without its scenario.
         */
        const val ARG_SCENARIO = "ARG_SCENARIO"
        const val ARG_POCKET = "ARG_POCKET"
    }
}
