package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

/**
 * The SBP refill's pocket choice ([PaymentParamsFragmentProvider]), on the bank choice's layout: the
 * payment's details, its announcement and the customer's
 * SBP pockets (the first checked; rows by [BankAccountAdapterDelegate]); a tap checks a
 * pocket ([PocketClickReference]), the main button pays from it ([SbpRefillSelectPocketViewModel.pay]) and
 * the list's last row ([AnotherBankItemDelegate]) pays from another bank ([OnSelectBankClickReference]);
 * the details panel opens the payment's details ([PaymentInfoClickReference]);
 * back and the close icon end the payment as cancelled.
 */
internal class PaymentParamsFragment : ViewBindingFragment<SbpBanksBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpBanksBinding
        get() = SbpBanksBinding::inflate

    private val viewModel: SbpRefillSelectPocketViewModel by viewModelDelegate {
        val params = requireArguments().getParcelable<SbpRefillSelectPocketParams>(ARG_PARAMS)!!
        SbpRefillSelectPocketViewModel(
            paymentId = params.paymentId,
            pockets = params.pockets,
            paymentSummary = params.paymentSummary,
            announcements = params.announcementsResponse,
            appRouter = PaymentServiceLocator.getInstance().router,
            webPaymentApiService = NetworkModule.instance.retrofit.create(PaymentApi::class.java),
            errorHandler = ErrorMapper(),
            cybertonicaWrapper = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        val params = requireArguments().getParcelable<SbpRefillSelectPocketParams>(ARG_PARAMS)!!
        AsyncListDifferDelegationAdapter(
            SbpRefillPocketDiffCallback,
            adapterDelegateViewBinding<SbpRefillPocketItem, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                SubtypeMatcher(),
                block = BankAccountAdapterDelegate(
                    params.optionsResponse.baseImageUrl,
                    PocketClickReference(viewModel),
                    ImageLoaderProviderStore.get(params.paymentId).imageLoader,
                ),
                layoutInflater = ParentInflater,
            ),
            adapterDelegateViewBinding<SharedInstanceHolder, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                ItemTypeFilter(),
                block = AnotherBankItemDelegate(OnSelectBankClickReference(viewModel)),
                layoutInflater = ParentInflater,
            ),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            val cancel = { viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled) }
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            topAppBar.setNavigationIcon(R.drawable.cp_ic_close)
            topAppBar.setTitle(R.string.cp_title_payment)
            announcements.setOnCloseClickListener { viewModel.closeAnnouncements() }
            source.isVisible = false
            paymentDetails.setOnClickListener(PaymentInfoClickReference(viewModel).let { onClick -> View.OnClickListener { onClick() } })
            banks.adapter = adapter
            mainButton.setTitle(R.string.cp_pay)
            mainButton.setOnClickListener { viewModel.pay() }
        }
        observeViewModel(viewModel, ::render)
    }

    private fun render(state: ViewState) = with(binding) {
        paymentDetails.bindPaymentDetails(state.paymentInfoViewState)
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcementsText)
        adapter.items = state.pockets + SharedInstanceHolder.instance
        processStatus.applyLoaderState(state.loaderState)
        // The button's progress sets its enabled state too, so it goes first.
        val starting = state.loaderState !is LoaderViewState.Loaded
        mainButton.isInProgress = starting
        mainButton.isEnabled = !starting && state.pockets.any { it.isChecked }
    }

    /** Rows are the same pocket when their pockets are (the "another bank" row is one); their contents when the items are equal. */
    private object SbpRefillPocketDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) =
            if (oldItem is SbpRefillPocketItem && newItem is SbpRefillPocketItem) oldItem.pocket == newItem.pocket else oldItem === newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }

    override fun onDestroyView() {
        binding.banks.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_PARAMS = "ARG_PARAMS"
    }
}
