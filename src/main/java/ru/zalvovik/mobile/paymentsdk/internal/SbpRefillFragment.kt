/*
 * Shows the SBP banks for a refill and pays from the checked one, reusing the bank-choice layout
 * with its source row hidden. The view model takes its params from ARG_SBP_REFILL_PARAMS and
 * shares the per-payment SdkContainer bank repository. Row taps call selectBank and the button
 * calls pay. render copies each state into the views, deriving the button's progress and enabled
 * flags from the loader state and the bank list.
 */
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
 * The SBP refill from the customer's bank ([SbpRefillFragmentFactory]): the payment's details, its
 * announcement and the SBP banks on the bank choice's layout; a
 * tap checks a bank, the main button pays from it ([SbpRefillViewModel]); back and the close icon
 * end the payment as cancelled.
 */
internal class SbpRefillFragment : ViewBindingFragment<SbpBanksBinding>() {

    override val bindingInflater: (LayoutInflater) -> SbpBanksBinding
        get() = SbpBanksBinding::inflate

    /**
     * The !! throws when the params argument is missing, at the view model's first creation.
     */
    private val viewModel: SbpRefillViewModel by viewModelDelegate {
        val retrofit = NetworkModule.instance.retrofit
        SbpRefillViewModel(
            paymentId = rootString,
            params = requireArguments().getParcelable(ARG_SBP_REFILL_PARAMS)!!,
            sbpBanksRepository = PaymentScopeStorage.getOrCreate(rootString, SdkContainer::class.java) {
                SdkContainer(it, NetworkModule.instance, requireActivity().application)
            }.sdkComponent.value as BankRepository,
            webPaymentApiService = retrofit.create(PaymentApi::class.java),
            cybertonicaWrapper = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            appRouter = PaymentServiceLocator.getInstance().router,
            errorHandler = ErrorMapper(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
    }

    /**
     * Same rows and diffing as the bank choice; only the click differs, going straight to the view
     * model.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        AsyncListDifferDelegationAdapter(
            BankItemDiffCallback,
            adapterDelegateViewBinding<SbpBankViewState, Any, PocketItemBinding>(
                { inflater, parent -> PocketItemBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is SbpBankViewState },
                layoutInflater = ParentInflater,
            ) {
                binding.root.setOnClickListener { viewModel.selectBank(item) }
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
            // Both exits finish the SDK with a Cancelled result instead of returning to an earlier
            // screen.
            val cancel = { viewModel.appRouter.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled) }
            topAppBar.setOnNavigationIconClickListener { cancel() }
            addBackPressedAction { cancel() }
            announcements.setOnCloseClickListener { viewModel.closeAnnouncements() }
            // The shared layout's source row is unused here. It is hidden once, since render never
            // touches it.
            source.isVisible = false
            banks.adapter = adapter
            // The title is fixed once; render never changes it.
            mainButton.setTitle(R.string.cp_pay)
            mainButton.setOnClickListener { viewModel.pay() }
        }
        observeViewModel(viewModel, ::render)
    }

    private fun render(state: SbpRefillViewState) = with(binding) {
        topAppBar.setNavigationIcon(state.navigationIcon)
        topAppBar.setTitle(state.screenTitle)
        paymentDetails.bindPaymentDetails(state.paymentInfoViewState)
        announcements.isVisible = state.showAnnouncements
        announcements.setDescription(state.announcementsText)
        adapter.items = state.banks
        processStatus.applyLoaderState(state.loaderViewState)
        // The button's progress sets its enabled state too, so it goes first.
        val starting = state.loaderViewState !is LoaderViewState.Loaded && state.banks.isNotEmpty()
        mainButton.isInProgress = starting
        // Enabled only when not starting and at least one bank is checked.
        mainButton.isEnabled = !starting && state.banks.any { it.isChecked }
    }

    override fun onDestroyView() {
        // The adapter is kept by the fragment across views, so it is detached from the
        // RecyclerView being destroyed.
        binding.banks.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_SBP_REFILL_PARAMS = "ARG_SBP_REFILL_PARAMS"
    }
}
