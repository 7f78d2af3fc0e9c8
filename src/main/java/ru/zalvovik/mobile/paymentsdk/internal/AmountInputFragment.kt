/*
 * Builds the payment-amount screen. A lazily assembled dependency set feeds the view model. The
 * view sends amount, message, quick-sum chip and button input to the view model, and a renderer
 * writes each emitted state back onto the views. Amount edits are parsed to a decimal, dispatched
 * as an update and also emitted on the view model's amount flow. Submitting first clears the
 * quick-sum selection and then runs the submit action in the view model's scope. The dependency
 * lazy reads fragment arguments, and it is first evaluated when the view model delegate builds the
 * view model.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlin.text.toBigDecimalOrNull
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * Фрагмент окна выбора суммы платежа.
 */
internal class AmountInputFragment : ViewBindingFragment<AmountInputBinding>() {

    // region lazy
    private val dependenciesLazy = lazy {
        // Bank id and name are read with !!, so a fragment created without ARG_BANK_ID or
        // ARG_BANK_NAME throws when this lazy is first evaluated. A missing ARG_IS_MCPLAT_BANK
        // reads as false.
        val paymentId = rootString
        val selectedBankId = requireArguments().getString(ARG_BANK_ID)!!
        val isMcplatBank = requireArguments().getBoolean(ARG_IS_MCPLAT_BANK)
        val selectedBankName = requireArguments().getString(ARG_BANK_NAME)!!
        val paymentConfig = getPaymentConfig()
        val paymentScope = paymentSummaryRepository(paymentId)
        AmountInputDependencies(
            paymentId = paymentId,
            selectedBankId = selectedBankId,
            isMcplatBank = isMcplatBank,
            selectedBankName = selectedBankName,
            paymentConfig = paymentConfig,
            paymentSettings = PaymentServiceLocator.getInstance(),
            feesRepository = CoreFeesRepository(paymentId),
            paymentScope = paymentScope,
            loggingComponent = SdkLoggingContainer.Factory.createSdk.navigator,
            paymentActions = ComponentRegistry.getOrCreate(paymentId, PaymentActionsComponent::class.java) {
                // The lambda builds the component from a store factory for this paymentId, passing
                // the id both to construct the factory and to invoke it.
                PaymentScreenStoreFactory(paymentId)(paymentId)
            },
            config = AppDependencies.getInstance(),
        )
    }

    // region viewModel initialization
    val viewModel by viewModelDelegate {
        // The MCPLAT flag is passed on as amountLocked, and a missing recipient phone becomes an
        // empty string rather than null.
        val dependencies = dependenciesLazy.value
        AmountInputViewModel(
            selectedBankId = dependencies.selectedBankId,
            selectedBankName = dependencies.selectedBankName,
            amountLocked = dependencies.isMcplatBank,
            resources = dependencies.config.context.resources,
            recipientPhone = dependencies.paymentConfig.sbpC2cTransferRecipientPhoneNumber.orEmpty(),
            appRouter = dependencies.paymentSettings.router,
            feesRepository = dependencies.feesRepository,
            paymentRepository = dependencies.paymentScope,
            paymentActionsObservable = dependencies.paymentActions.getPaymentActionsObservable(),
            errorHandler = ErrorMapper(),
            loggerFactory = dependencies.loggingComponent,
        )
    }

    /**
     * Created once and kept for the fragment's whole life, across view recreations. The renderer
     * replaces its items, and the differ compares old and new quick-sum lists off the main thread
     * through AmountActionDiffCallback.
     */
    private val adapter by lazy {
        AsyncListDifferDelegationAdapter(
            AmountActionDiffCallback(),
            adapterDelegateViewBinding<AmountAction, AmountAction, ChipsBinding>(
                ChipItemFactory,
                IsAmountActionItemPredicate(),
                layoutInflater = ParentInflater,
                block = QuickSumDelegate(QuickSumHandler(this)),
            ),
        )
    }

    override val bindingInflater: (LayoutInflater) -> AmountInputBinding
        get() = AmountInputBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding exists only after the view is created, so showing the keyboard here is
        // deferred until the fragment is resumed.
        runWhenResumed { binding.amount.showKeyboard() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setOnNavigationIconClickListener {
                with(viewModel) {
                    logger.logTrace(BackPressedMessage)
                    router.back()
                }
            }

            amount.addOnTextChangedListener { text ->
                with(viewModel) {
                    // If the sanitized text is not a valid number, for example empty text, the
                    // amount becomes null instead of throwing.
                    val amount = text.sanitizeAmount().toBigDecimalOrNull()
                    dispatch(AmountTextUpdate(text, this, amount))
                    amountState.tryEmit(AmountChanged(amount, isUserInput = true))
                    // Unit closes the with block so the listener returns Unit rather than the
                    // Boolean from tryEmit.
                    Unit
                }
            }

            quickSums.setAdapter(adapter)
            quickSums.addItemDecoration(
                AmountSpacingDecoration(
                    spacingPx = resources.getDimensionPixelOffset(R.dimen.cp_cheaps_spacing),
                ),
            )
            // Item animations are switched off, so chip list changes from each rendered state
            // appear at once.
            quickSums.itemAnimator = null

            message.addOnTextChangedListener { text ->
                viewModel.dispatch(MessageChanged(text = text))
            }

            mainButton.setOnClickListener { onSubmitClick(it) }
            amount.imeOptions = EditorInfo.IME_ACTION_DONE
            // Setting IME_ACTION_DONE makes the keyboard show a done action, and the listener
            // below hides the keyboard when it is pressed.
            amount.setOnActionClickListener(
                ImeActionListener(binding),
            )

            // Every emitted state passes through AmountInputRenderer, which rewrites all bound
            // views. Keyboard events are handled only while the fragment is at least resumed.
            observeViewModel(viewModel, AmountInputRenderer(this@AmountInputFragment))
            observeFlow(viewModel.showKeyboardEvents, Lifecycle.State.RESUMED, KeyboardShowListener(binding))
        }
    }

    private fun onSubmitClick(view: View) {
        viewModel.run {
            // The quick-sum selection is cleared before submitting. The submit runs in
            // viewModelScope, so it is tied to the view model rather than to the fragment's view.
            dispatch(DeselectAllMapper)
            viewModelScope.launch(StoreExceptionHandler(CoroutineExceptionHandler.Key, this)) {
                PaymentSubmitAction(this@run).execute()
            }
        }
    }

    internal class KeyboardShowListener(
        private val binding: AmountInputBinding,
    ) : (Unit) -> Unit {

        override fun invoke(it: Unit) {
            binding.amount.showKeyboard()
        }
    }

    internal class ImeActionListener(
        private val binding: AmountInputBinding,
    ) : (Int) -> Boolean {

        override fun invoke(actionId: Int): Boolean {
            binding.amount.hideKeyboard()
            // Every action id hides the keyboard and reports the action as handled.
            return true
        }
    }

    internal class AmountInputRenderer(
        private val fragment: AmountInputFragment,
    ) : (AmountInputViewState) -> Unit {

        override fun invoke(state: AmountInputViewState) {
            val binding = fragment.binding
            binding.amount.apply {
                text = state.amount
                isEnabled = state.isAmountInputEnabled
                // Any non-blank errorText marks the amount field with the fixed cp_transfer_sum
                // string, while the error text itself goes to amountError. Blank or
                // whitespace-only errorText clears both.
                setError(if (state.errorText.isNotBlank()) {
                    fragment.getString(R.string.cp_transfer_sum)
                } else {
                    null
                })
                hint = state.amountHint
            }
            fragment.adapter.items = state.quickSums
            binding.amountError.apply {
                isVisible = state.errorText.isNotBlank()
                text = state.errorText
            }
            binding.commissionText.apply {
                isVisible = state.commissionText.isNotBlank()
                text = state.commissionText
            }
            binding.message.apply {
                isEnabled = state.isSbpMessageInputEnabled
                isVisible = state.showMessageInput
                text = state.sbpMessage
            }
            binding.sbpLogo.isVisible = state.showSbpLogo
            binding.mainButton.apply {
                isInProgress = state.isLoading
                isEnabled = state.isMainButtonEnabled
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached from the RecyclerView before the view
        // goes, leaving it holding no reference to the destroyed list.
        binding.quickSums.adapter = null
        super.onDestroyView()
    }

    companion object {

        private const val ARG_BANK_ID = "ARG_BANK_ID"
        private const val ARG_BANK_NAME = "ARG_BANK_NAME"
        private const val ARG_IS_MCPLAT_BANK = "ARG_IS_MCPLAT_BANK"
    }
}
