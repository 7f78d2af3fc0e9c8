/*
 * Shows a list of payment detail items with a processing indicator, driven by a view model built
 * from a model scoped to one payment. PaymentScopeStorage returns that scoped model, or creates
 * it, under the root string, and the model supplies every dependency the view model needs.
 * onViewCreated sets the title from the arguments, attaches the adapter, and wires back navigation
 * and the load-error dialog result. It then observes the view model, so render pushes each state's
 * items and processing flag into the views. The adapter is detached in onDestroyView.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingFragment

internal class PaymentDetailsFragment : ViewBindingFragment<CpFragmentPaymentDetailsBinding>() {

    /**
     * Lazy, so the scoped model is looked up only when the view model is first built. The same
     * paymentId keys both the storage lookup and the components factory.
     */
    private val viewModelLazy: Lazy<PaymentDetailsModel> = lazy {
        val paymentId = rootString
        PaymentScopeStorage.getOrCreate(
            paymentId,
            PaymentDetailsModel::class.java,
            PaymentComponentsFactory(paymentId),
        )
    }

    /**
     * Every constructor argument comes from the scoped model, including its shared
     * paymentDetailsState object.
     */
    private val viewModel: PaymentDetailsViewModel by viewModelDelegate {
        with(viewModelLazy.value) {
            val viewState = paymentDetailsState
            val dateFormatter = dependencies.dateFormatter()
            val context = dependencies.getContext()
            val router = navigation.router()
            val errorHandler = dependencies.errorHandler()
            val paymentDetailsRepository = repositoryProvider.getPaymentDetailsRepository()
            val summaryRepository = summaryComponent.summaryRepository()
            val loggerFactory = loggingComponent.loggerFactory()
            PaymentDetailsViewModel(
                context,
                viewState,
                paymentDetailsRepository,
                dateFormatter,
                router,
                errorHandler,
                summaryRepository,
                loggerFactory,
            )
        }
    }

    /**
     * Points at the file-level inflater below, which throws if the layout lacks a required view.
     */
    override val bindingInflater: (LayoutInflater) -> CpFragmentPaymentDetailsBinding
        get() = ::inflatePaymentDetailsBinding

    /**
     * Kept as a field, so it outlives each view. That is why onDestroyView detaches it from the
     * list.
     */
    private val adapter = createAdapter()

    /**
     * Items are matched by title and compared by equals. For example, an item whose title stays
     * the same but whose value changes is updated in place rather than removed and inserted. Two
     * items with the same title count as the same item for diffing.
     */
    private fun createAdapter() = AsyncListDifferDelegationAdapter(
        object : DiffUtil.ItemCallback<PaymentDetailItem>() {
            override fun areItemsTheSame(
                oldItem: PaymentDetailItem,
                newItem: PaymentDetailItem
            ): Boolean {
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(
                oldItem: PaymentDetailItem,
                newItem: PaymentDetailItem
            ): Boolean {
                return oldItem == newItem
            }
        },
        adapterDelegateViewBinding(
            viewBinding = PaymentDetailItemBindingFactory,
            on = PaymentDetailItemMatcher(),
            block = PaymentDetailItemInitializer,
            layoutInflater = PaymentDetailItemLayoutInflater,
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The mode the opening screen gave (PaymentDetailsScreen) names the title.
            arguments?.getParcelable<PaymentDetailsMode>("INITIAL_PARAMS")?.let { topAppBar.setTitle(it.title) }
            legalInfoList.adapter = adapter
            topAppBar.setOnNavigationIconClickListener {
                with(viewModel) {
                    logger.logDebug(PaymentDetailsNavigationBackClickLogMessage)
                    appRouter.back()
                }
            }

            // Only RESULT_OK from the error dialog goes back. Any other code is ignored, and so is
            // a missing key, because getInt then reads 0.
            setFragmentResultListener("LOAD_PAYMENT_DETAILS_ERROR_REQUEST_KEY") { _, bundle ->
                val result = bundle.getInt("result_code")
                if (result == Activity.RESULT_OK) {
                    with(viewModel) {
                        logger.logDebug(LoadPaymentDetailsErrorPositiveClickLogMessage)
                        appRouter.back()
                    }
                }
            }
        }
        // render runs for every state the view model emits once observation starts.
        observeViewModel(viewModel, ::render)
    }

    override fun onDestroyView() {
        // Drops the RecyclerView's hold on the fragment-level adapter before the view is torn
        // down.
        binding.legalInfoList.adapter = null
        super.onDestroyView()
    }

    private fun render(state: PaymentDetailsState) {
        with(binding) {
            processingView.isVisible = state.showProcessing
            // Assigning items hands the list to the async differ, which works out the changes with
            // the callbacks above off the main thread.
            adapter.items = state.items
        }
    }

    companion object
}

// Inflates cp_fragment_payment_details and looks up its views; throws if a required view is missing.
private fun inflatePaymentDetailsBinding(inflater: LayoutInflater): CpFragmentPaymentDetailsBinding {
    // Inflated without a parent, so the views are attached later by whoever adds the returned
    // root.
    val rootView = inflater.inflate(R.layout.cp_fragment_payment_details, null, false)
    // id always holds the view being looked up. When a lookup fails, return@run leaves the block
    // with id still naming that view, so the exception reports it. For example, a missing
    // processingView produces a message with that view's resource name.
    var id = R.id.legalInfoList
    run {
        val legalInfoList = ViewBindings.findChildViewById<RecyclerView>(rootView, id) ?: return@run
        id = R.id.processingView
        val processingView =
            ViewBindings.findChildViewById<CpProcessStatusComponent>(rootView, id) ?: return@run
        id = R.id.topAppBar
        val topAppBar = ViewBindings.findChildViewById<CpTopAppBarComponent>(rootView, id) ?: return@run
        // The root must be a ConstraintLayout, otherwise the cast throws.
        return CpFragmentPaymentDetailsBinding(
            rootView as ConstraintLayout,
            legalInfoList,
            processingView,
            topAppBar,
        )
    }
    val resourceName = rootView.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: $resourceName")
}
