/*
 * Shows the SBP bank list for several payment sources and hands the user's choice to a per-source
 * case. The case is chosen lazily from the ARG_SOURCE argument and fed, with the payment summary
 * and announcements, into the view model. render then pushes each emitted state into the binding.
 * Row taps go through BankSelectionClickHandler, the main button launches PaymentLoadingCoroutine
 * in the view model's scope, and onDestroyView detaches the adapter. Every source gets its banks
 * from the SdkContainer kept per payment id in PaymentScopeStorage, so screens of the same payment
 * share it.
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
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The bank choice of an SBP withdrawal to the customer's own account, on its view model
 * ([SelectBankForSbpWithdrawViewModel]) and its case ([SbpWithdrawSelectBankCase]): the payment's
 * details, the pocket the money comes from, the banks (those on the device
 * first; the default one checked); a tap checks a bank, the main button has the code for the
 * withdrawal to the checked bank sent and its code screen follows (`PaymentLoadingCoroutine`
 * under its `PaymentCoroutineExceptionHandler`: a refusal in its dialog); back
 * returns to the pocket choice.
 */
internal class SbpBanksFragment : ViewBindingFragment<SbpBanksBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpBanksBinding
        get() = SbpBanksBinding::inflate

    /**
     * Read from the arguments on every access, not cached. The !! makes a missing argument fail
     * with NullPointerException wherever the summary is first needed.
     */
    private val paymentSummary: PaymentSummary get() = requireArguments().getParcelable(ARG_PAYMENT_SUMMARY)!!

    /**
     * A getter, so the router is fetched from the locator each time rather than held by the
     * fragment.
     */
    private val router: AppRouter get() = PaymentServiceLocator.getInstance().router

    /**
     * Built once, on first access from the view model factory. NONE drops synchronisation, so it
     * must only be touched from the main thread. The checks run in order and the first matching
     * source type wins; anything unmatched falls through to the cast at the end.
     */
    private val case: PaymentDataSource by lazy(LazyThreadSafetyMode.NONE) {
        val source = requireArguments().getParcelable<PaymentSource>(ARG_SOURCE)!!
        val retrofit = NetworkModule.instance.retrofit
        val context = requireContext().applicationContext
        if (source is PaymentSource.WhiteLabelPocket) return@lazy whiteLabelCase(source)
        if (source is PaymentSource.OldPhoneTransfer) return@lazy oldTransferCase(source)
        if (source is PaymentSource.PullIn) return@lazy SbpPullInSelectBankCase(sbpBanks(), router, source.pocket, SdkLoggingContainer.Factory.createSdk.navigator)
        if (source is PaymentSource.WhiteLabelRefill) return@lazy SbpRefillSelectBankCase(sbpBanks(), router, source.pocket, SdkLoggingContainer.Factory.createSdk.navigator)
        // Only this branch resolves a payment repository through PaymentIdMapper, keyed by
        // rootString, and passes the application context.
        if (source is PaymentSource.FromPocket) {
            return@lazy SelectBankCase(
                pocket = source.pocket,
                paymentSummary = paymentSummary,
                pamPaymentRepository = PaymentIdMapper(rootString).invoke(rootString).pamPaymentRepository,
                appRouter = router,
                sbpBanksRepository = sbpBanks(),
                errorHandler = ErrorMapper(),
                context = context,
                logger = SdkLoggingContainer.Factory.createSdk.navigator,
            )
        }
        if (source is PaymentSource.PhoneTransfer) {
            return@lazy SbpWalletWithdrawalC2cSelectBankCase(
                recipientPhoneNumber = source.recipientPhoneNumber,
                sbpBanksRepository = sbpBanks(),
                appRouter = router,
                loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
            )
        }
        // Fallback case: the source must be SbpPocket here, otherwise the cast throws
        // ClassCastException when the case is first built.
        SbpWithdrawSelectBankCase(
            paymentId = rootString,
            selectedPocket = (source as PaymentSource.SbpPocket).pocket,
            paymentSummary = paymentSummary,
            smsCodeServiceApi = retrofit.create(SmsCodeServiceApi::class.java),
            appRouter = router,
            sbpBanksRepository = sbpBanks(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /**
     * Announcements have no !!, so the view model receives null when that argument is absent. The
     * payment summary and source must be present.
     */
    val viewModel: SelectBankForSbpWithdrawViewModel by viewModelDelegate {
        SelectBankForSbpWithdrawViewModel(
            sbpSelectBankCase = case,
            paymentSummary = paymentSummary,
            appRouter = router,
            errorHandler = ErrorMapper(),
            announcements = requireArguments().getParcelable<AnnouncementsResponse>(ARG_ANNOUNCEMENTS),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /**
     * Only one delegate is registered, so every item is expected to be an SbpBankViewState.
     * BankItemDiffCallback matches rows by bankId, so re-checking a bank updates the row in place
     * instead of reinserting it.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AsyncListDifferDelegationAdapter(
            BankItemDiffCallback,
            adapterDelegateViewBinding<SbpBankViewState, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is SbpBankViewState },
                layoutInflater = ParentInflater,
            ) {
                // Set once when the holder is created. It reads item at click time, so it reports
                // whichever bank the holder is currently bound to.
                binding.root.setOnClickListener { BankSelectionClickHandler(this@SbpBanksFragment)(item) }
                // Runs on every bind: the title, the check mark, and rounded corners on the first
                // and last rows of the group.
                bind {
                    binding.root.setTitle(item.name)
                    binding.root.setCheckedIcon(item.isChecked)
                    binding.root.updateCorners(item.isFirst, item.isLast)
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            topAppBar.setTitle(R.string.cp_title_withdraw)
            topAppBar.setNavigationIcon(R.drawable.cp_arrow_left_back)
            // The toolbar arrow and the system back both return to the previous screen through the
            // router.
            topAppBar.setOnNavigationIconClickListener { router.back() }
            addBackPressedAction { router.back() }
            // Closing the banner only changes state; render then hides it through
            // showAnnouncements.
            announcements.setOnCloseClickListener { viewModel.updateState { it.copy(showAnnouncements = false) } }
            banks.adapter = adapter
            paymentDetails.setOnClickListener { PaymentRetryAction(this@SbpBanksFragment)() }
            mainButton.setOnClickListener { proceed() }
        }
        // render needs the binding and adapter set up above before the first state arrives.
        observeViewModel(viewModel, ::render)
    }

    private fun proceed() {
        // Without a checked bank nothing is sent; render also disables the button in that case.
        val bank = viewModel.state.selectedBank ?: return
        // Runs in the view model's scope, so it is cancelled when the view model is cleared, not
        // when the view is destroyed. Uncaught failures go to PaymentCoroutineExceptionHandler.
        viewModel.viewModelScope.launch(PaymentCoroutineExceptionHandler(CoroutineExceptionHandler.Key, viewModel)) {
            PaymentLoadingCoroutine(viewModel, bank)()
        }
    }

    /** The payment's SBP banks, kept in its [SdkContainer]. */
    private fun sbpBanks(): BankRepository =
        PaymentScopeStorage.getOrCreate(rootString, SdkContainer::class.java) {
            // The container is created once per payment id and reused afterwards. Its sdkComponent
            // is cast to BankRepository, which throws if it holds another type.
            SdkContainer(it, NetworkModule.instance, requireActivity().application)
        }.sdkComponent.value as BankRepository

    /** The white-label C2C withdrawal's bank choice: the start from the pocket follows the payment's actions. */
    private fun whiteLabelCase(source: PaymentSource.WhiteLabelPocket): PaymentDataSource {
        // whiteLabelCase and oldTransferCase build the same PaymentSummaryRepository. Both also
        // take the payment-actions observable from this payment id's ComponentRegistry entry. They
        // differ only in the case type and the recipient data passed on.
        val paymentId = rootString
        val retrofit = NetworkModule.instance.retrofit
        val context = requireContext().applicationContext
        return SbpC2cSelectBankCase(
            paymentId = paymentId,
            paymentSummary = paymentSummary,
            paymentRepository = PaymentSummaryRepository(
                paymentId,
                retrofit.create(PaymentSummaryApi::class.java),
                retrofit.create(PaymentApi::class.java),
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
                MerchantInfoStorage(context),
            ),
            paymentActionsObservable = ComponentRegistry.getOrCreate(paymentId, PaymentActionsComponent::class.java) {
                PaymentScreenStoreFactory(paymentId)(paymentId)
            }.getPaymentActionsObservable(),
            sbpBanksRepository = sbpBanks(),
            appRouter = router,
            pocket = source.pocket,
            defaultRecipientMessage = source.recipientMessage,
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /** The old transfer to the host's phone: the start to the picked bank follows the payment's actions. */
    private fun oldTransferCase(source: PaymentSource.OldPhoneTransfer): PaymentDataSource {
        val paymentId = rootString
        val retrofit = NetworkModule.instance.retrofit
        val context = requireContext().applicationContext
        return SbpTransferSelectBankCase(
            paymentSummary = paymentSummary,
            recipientPhoneNumber = source.recipientPhoneNumber,
            recipientMessage = source.recipientMessage,
            paymentRepository = PaymentSummaryRepository(
                paymentId,
                retrofit.create(PaymentSummaryApi::class.java),
                retrofit.create(PaymentApi::class.java),
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
                MerchantInfoStorage(context),
            ),
            paymentActionsObservable = ComponentRegistry.getOrCreate(paymentId, PaymentActionsComponent::class.java) {
                PaymentScreenStoreFactory(paymentId)(paymentId)
            }.getPaymentActionsObservable(),
            sbpBanksRepository = sbpBanks(),
            appRouter = router,
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /**
     * Sets every view from the state on each emission, so nothing depends on what the previous
     * state drew.
     */
    private fun render(state: SelectBankForSbpWithdrawViewState) = with(binding) {
        paymentDetails.bindPaymentDetails(state.paymentInfo)
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcementsText)
        source.isVisible = state.showMessage
        source.title = state.message
        // Installed banks are listed before popular ones. The combined list is diffed
        // asynchronously by BankItemDiffCallback.
        adapter.items = state.installedBanks + state.popularBanks
        processStatus.applyLoaderState(state.loaderViewState)
        mainButton.setTitle(state.mainButtonTitle)
        // Mirrors the early return in proceed: the button is usable only while a bank is checked.
        mainButton.isEnabled = state.selectedBank != null
    }

    override fun onDestroyView() {
        // The adapter lives in the fragment past the view. Clearing it first stops it referencing
        // the RecyclerView being destroyed.
        binding.banks.adapter = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument keys; the key strings differ from the constant names, so callers must use the
         * constants.
         */
        const val ARG_SOURCE = "ARG_SELECTED_POCKET"
        const val ARG_PAYMENT_SUMMARY = "ARG_PAYMENT_SUMMARY"
        const val ARG_ANNOUNCEMENTS = "ARG_ANNOUNCEMENTS_RESPONSE"
    }
}

/** The same bank is the same row; its contents by equality. */
internal object BankItemDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is SbpBankViewState && newItem is SbpBankViewState) oldItem.bankId == newItem.bankId else oldItem == newItem

    /**
     * Any difference seen by equals, such as a new isChecked, rebinds the same row instead of
     * replacing it.
     */
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
