/*
 * Shows the transfer passed as a fragment argument and lets the customer confirm or cancel it. The
 * view model is built from that argument plus SDK-wide and per-payment services. render draws each
 * state the view model emits: title, icon, info rows, SBP logo visibility, button title and
 * progress. Listeners and the adapter are wired before observing, so the first state already has a
 * list to fill.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.SbpLogoView
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * The SBP transfer's confirmation ([SbpTransferFragmentProvider]), on the C2B confirmation's layout:
 * the transfer's rows (amount, fee, recipient's phone,
 * name and bank, message) from the transfer's case ([PaymentMethodFactory]: [SbpTransferSmsScreen]
 * for a wallet transfer, [SbpTransferConfirmation] for a pocket's) through [SbpTransferViewModel]; the main
 * button has the transfer's code sent and its code screen follows; the close icon and back end the
 * payment as cancelled.
 */
internal class SbpTransferFragment : ViewBindingFragment<SbpC2bConfirmationBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpC2bConfirmationBinding = SbpC2bConfirmationInflater

    private val viewModel: SbpTransferViewModel by viewModelDelegate {
        // The transfer argument is required: if it is missing, the !! throws a
        // NullPointerException when the view model is first built.
        val transfer = requireArguments().getParcelable<PaymentTransfer>(ARG_SBP_TRANSFER_INFO)!!
        val router = PaymentServiceLocator.getInstance().router
        // The per-payment collaborators come from ComponentRegistry and PaymentScopeStorage, which
        // build one instance per payment id and key class and reuse it for later screens of the
        // same payment.
        SbpTransferViewModel(
            sbpTransferInfoCase = PaymentMethodFactory(
                sessionId = rootString,
                config = transfer,
                settingsProvider = SplashComponent.SmsCodeServiceApiHolder(lazy { NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java) }),
                serviceLocator = PaymentServiceLocator.getInstance(),
                navigator = AppDependencies.getInstance(),
                storage = SdkLoggingContainer.Factory.createSdk,
                analytics = ComponentRegistry.getOrCreate(rootString, OptionsApiProvider::class.java) { OptionsApiProvider(NetworkModule.instance) },
                paymentRepository = PaymentScopeStorage.getOrCreate(rootString, SdkComponents::class.java, PaymentSessionFactory(rootString)),
            ).presenter,
            appRouter = router,
            errorHandler = ErrorMapper(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /**
     * The adapter is created lazily without synchronization, since only main-thread view code
     * touches it. It lives as long as the fragment, across view recreations.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AsyncListDifferDelegationAdapter(
            InfoItemDiffCallback,
            adapterDelegateViewBinding<InfoItem, InfoItem, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                layoutInflater = ParentInflater,
            ) {
                bind {
                    binding.root.setTitle(item.title)
                    binding.root.setSubtitle(item.value)
                    binding.root.updateCorners(item.isFirst, item.isLast)
                }
            },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The close icon and back share one action, so both finish the payment with the same
            // Cancelled result.
            val cancel = { viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled) }
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            recyclerView.adapter = adapter
            mainButton.setOnClickListener { viewModel.confirm() }
        }
        observeViewModel(viewModel, ::render)
    }

    private fun render(state: SbpTransferInfoViewState) = with(binding) {
        topAppBar.setTitle(state.title)
        topAppBar.setNavigationIcon(state.appBarIcon)
        adapter.items = state.paymentInfoItems
        root.findViewById<SbpLogoView>(R.id.sbpLogo).isVisible = state.showSbpLogo
        mainButton.setTitle(state.mainButtonTitle)
        // Progress is shown while confirming; SbpTransferAction.RESET clears it again after a
        // failure.
        mainButton.isInProgress = state.isProgress
    }

    /** A row is the same row by its title; its contents by equality. */
    private object InfoItemDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<InfoItem>() {
        /**
         * Rows are matched by title, so a new value under the same title updates that row in
         * place. Two rows sharing a title would be taken for one.
         */
        override fun areItemsTheSame(oldItem: InfoItem, newItem: InfoItem) = oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: InfoItem, newItem: InfoItem) = oldItem == newItem
    }

    override fun onDestroyView() {
        // Detaching before super lets the old RecyclerView be released with its view, since the
        // fragment-scoped adapter outlives it.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_SBP_TRANSFER_INFO = "ARG_SBP_TRANSFER_INFO"
    }
}
