/*
 * Shows a paged list of account operations with optional filters, rendered through Epoxy from view
 * objects that the view model publishes. createUi inflates the layout and sets up the item list,
 * and setupUi builds the footer delegate and subscribes to view-model streams, each of which calls
 * one render or dialog method. Tapping an operation asks the view model for details, which come
 * back through showDetailsDialogEvent and open a details dialog. A nested detail dialog can be
 * stacked on top of it, and the dialog field tracks whichever of the two is current. Errors,
 * blocking progress, redirects and picked results all arrive as view-model events, and a picked
 * result closes the screen through router.back.
 */
package com.meldalor.operations.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.ui.core.common.ext.getNavigationBarHeight
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.vo.ProgressBarVO
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.fragment.BaseViewModelFragment
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleErrorWithContactsContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.holder.ProgressBarEpoxyModel_
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.commons.ui.vo.BysonHistoryButtonVO
import com.meldalor.operations.commons.ui.vo.OperationVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.OperationDetailsBundle
import com.meldalor.operations.impl.ui.data.OperationFiltersState
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.operations.impl.ui.data.SuperexpressHistoryCoupon
import com.meldalor.operations.impl.ui.dialog.OperationDetailsDialogCreator
import com.meldalor.operations.impl.ui.dialog.SuperexpressHistoryDetailCreator
import com.meldalor.operations.impl.ui.holder.BysonHistoryButtonEpoxyModel_
import com.meldalor.operations.impl.ui.holder.OperationEpoxyModel_
import com.meldalor.operations.impl.ui.viewmodel.IOperationsViewModel
import com.meldalor.operations.impl.ui.viewmodel.OperationsViewModel
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationViewDelegate
import com.meldalor.top.api.ui.data.TopPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class OperationsFragment : BaseViewModelFragment<IOperationsViewModel>() {

    /**
     * Passed into OperationDetailsDialogCreator for each details dialog.
     */
    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var subscriptionNotificationViewDelegate: IEventSubscriptionNotificationViewDelegate

    /**
     * Bound to the view lifecycle and the view model in setupUi.
     */
    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    /**
     * Only handed on to FooterViewDelegate.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * Created in setupUi, so footer rows built in updateItems depend on setupUi having run first.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    override val viewModelClass: KClass<out ViewModel>
        get() = OperationsViewModel::class

    /**
     * These three views are assigned in createUi and must be set before any observer in setupUi
     * fires.
     */
    private lateinit var filtersContainer: FrameLayout
    private lateinit var filtersRv: CustomEpoxyRecyclerView
    private lateinit var itemsRv: CustomEpoxyRecyclerView

    /**
     * The dialog currently on screen, or null when none is open. The snackbar in setupUi and
     * onDestroyView both act on it.
     */
    private var dialog: IDialog? = null

    /**
     * Read lazily from the fragment arguments, which instantiate fills.
     */
    private val payload: OperationsPayload by getPayload()

    /**
     * Gives the screen a toolbar titled with the operations section only when the payload has a
     * picker; otherwise it returns null.
     */
    override fun toolbarParams(): ToolbarParams? {
        return payload.picker?.let {
            ToolbarParams(
                title = IStringVO.Resource(R.string.profile_section_operations)
            )
        }
    }

    /**
     * Inflates the layout without attaching it, since attach is false. It then caches the filter
     * container, the filter list and the item list.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_profile_operations, container, false)
        filtersContainer = view.findViewById(R.id.filter_container)
        filtersRv = view.findViewById(R.id.filters_rv)
        itemsRv = view.findViewById(R.id.profile_content_items)

        // setHasFixedSize tells RecyclerView that content changes do not resize the list, which
        // spares a full relayout on each model update.
        val layoutManager = object : LinearLayoutManager(requireContext()) {}
        itemsRv.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
        }

        return view
    }

    /**
     * Each observer below is scoped to viewLifecycleOwner, so updates stop when the view is
     * destroyed and resume with a new view.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // footerWidget is null, so the delegate serves only the click callbacks that updateItems
        // wires onto FooterWidget_ rows.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        systemPushSettingsDialogViewDelegate.observe(viewLifecycleOwner, viewModel)

        // The snackbar is attached to the decor view of the open dialog's bottom-sheet window, so
        // nothing is shown when no dialog is stored. It is lifted by the navigation bar height so
        // that it sits above that bar.
        viewModel.resultSubscribeNotification.observe(viewLifecycleOwner) {
            dialog?.getBottomSheetView()?.window?.decorView?.let { resultContainer ->
                TextBottomBar.make(resultContainer, it.title.get(view.context), 0)
                    .also { snackbar -> snackbar.view.translationY = -requireActivity().getNavigationBarHeight().toFloat() }
                    .show()
            }
        }

        viewModel.filtersState.observe(viewLifecycleOwner, ::updateFilters)
        viewModel.items.observe(viewLifecycleOwner, ::updateItems)
        viewModel.showDetailsDialogEvent.observe(viewLifecycleOwner, ::showOperationDetailsDialog)
        viewModel.shouldShowBlockingProgress.observe(viewLifecycleOwner, ::showBlockingProgress)
        viewModel.redirectPayload.observe(viewLifecycleOwner) { router.openScreen(it) }
        viewModel.eventNotFoundError.observe(viewLifecycleOwner, ::showSimpleError)
        viewModel.error.observe(viewLifecycleOwner, ::showErrorWithContacts)
        // A picked result ends the screen by going back for this fragment's role.
        viewModel.onResultPicked.observe(viewLifecycleOwner) {
            router.back(role)
        }
    }

    /**
     * The stored dialog is dismissed before the view goes away, so it does not outlive the view.
     * Its dismiss listener then runs and clears or restores the field.
     */
    override fun onDestroyView() {
        dialog?.dismiss()
        super.onDestroyView()
    }

    /**
     * Visibility is written only when it differs from the current state. A Shown state rebuilds
     * the filter models each time it arrives, passing this fragment along.
     */
    private fun updateFilters(filtersState: OperationFiltersState) {
        when (filtersState) {
            is OperationFiltersState.Hidden -> if (!filtersContainer.isGone) filtersContainer.visibility = View.GONE
            is OperationFiltersState.Shown -> {
                if (!filtersContainer.isVisible) filtersContainer.visibility = View.VISIBLE
                filtersRv.withModels { updateFiltersModels(filtersState, this@OperationsFragment) }
            }
        }
    }

    /**
     * Rebuilds every item model from the list in order. Each supported view-object type maps to
     * one widget, and any other type is skipped silently because the when has no else branch.
     */
    private fun updateItems(items: List<IViewObject>) {
        itemsRv.withModels {
            items.forEach { item ->
                when (item) {
                    is OperationVO -> {
                        // The Epoxy id joins marker, id and saldoId, so marker A, id 12 and
                        // saldoId 3 give "A_12_3". Two operations with the same triple would clash
                        // during diffing.
                        OperationEpoxyModel_()
                            .id("${item.operationCoupon.marker}_${item.operationCoupon.id}_${item.operationCoupon.saldoId}")
                            .viewObject(item)
                            .onClickListener(::onOperationClicked)
                            .addTo(this)
                    }
                    is BysonHistoryButtonVO -> {
                        // The fixed id allows only one such button per list, and the same holds
                        // for the ProblemStateVO row below.
                        BysonHistoryButtonEpoxyModel_()
                            .id("byson_history")
                            .viewObject(item)
                            .onClickListener(viewModel::proceedToBysonHistory)
                            .addTo(this)
                    }
                    is ProblemStateVO -> {
                        ProblemStateWidget_()
                            .id("ProblemStateVO")
                            .acceptState(item)
                            .onRetryCallback(::onRetryCallback)
                            .addTo(this)
                    }
                    is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
                    is ProgressBarVO -> {
                        // Binding the progress row calls viewModel.downloadNext, so the end of the
                        // list triggers the next load.
                        ProgressBarEpoxyModel_().id(item.id).onBindProgressBar(viewModel::downloadNext).addTo(this)
                    }
                    is SponsorLoadingVO -> {
                        SponsorLoadingWidget_().id(item.id).viewObject(item).addTo(this)
                    }
                    is FooterVO -> {
                        FooterWidget_()
                            .id(item.id)
                            .viewObject(item)
                            .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                            .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * Only the operation inside the view object goes to the view model. The details themselves
     * come back through showDetailsDialogEvent.
     */
    private fun onOperationClicked(baseOperationVo: OperationVO) {
        viewModel.showOperationDetails(baseOperationVo.operation)
    }

    /**
     * Opens the deposit screen with history as its origin, as the ACTION_GO_DEPOSIT branch of
     * onRetryCallback does.
     */
    fun onDepositClickListener() {
        router.openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.history))
    }

    /**
     * A filter whose payload is not an OperationFilter reaches selectFilter as null.
     */
    fun onFilterSelected(filterType: FilterType<*>) {
        viewModel.selectFilter(filterType.payload as? OperationFilter)
    }

    private fun showOperationDetailsDialog(bundle: OperationDetailsBundle) {
        // The flag is read before the field is replaced, so the lambda below reports whether any
        // dialog was stored at the time of this call. The fourth creator callback is a no-op.
        val isDialogObtainedFirstTime = dialog == null
        val dialogCreator = OperationDetailsDialogCreator(
            bundle.content,
            clock,
            viewModel::onEventClicked,
            { },
            viewModel::onCouponSubscribeClicked,
            ::showOperationDetailItems,
            viewModel::createTicket
        )
        dialog = router.obtainDialog(creator = dialogCreator) { isDialogObtainedFirstTime }.apply {
            setOnDismissListener {
                // Closing the details dialog tells the view model and clears the field, so the
                // next details request finds it null.
                viewModel.onOperationDetailsClosed()
                dialog = null
            }
            show()
        }
    }

    private fun showOperationDetailItems(coupon: SuperexpressHistoryCoupon) {
        val detailsDialogCreator = SuperexpressHistoryDetailCreator(coupon.detailItems)
        // The field holds the detail dialog while it is open and goes back to the previously
        // stored dialog when it is dismissed.
        // onDestroyView and the subscription snackbar act on whichever dialog was stored last.
        val previousDialog = dialog
        // The detail dialog is not tied to the details dialog, so dismissing either one leaves the
        // other open.
        val detailsDialog = router.obtainDialog(creator = detailsDialogCreator)
        dialog = detailsDialog.apply {
            setOnDismissListener {
                // The field is restored only when it still points at this detail dialog, so a
                // dialog stored later is not overwritten.
                if (dialog === detailsDialog) dialog = previousDialog
            }
            show()
        }
    }

    /**
     * Shows or hides the router's blocking progress to match each value the view model emits.
     */
    private fun showBlockingProgress(shouldShowBlockingProgress: Boolean) {
        if (shouldShowBlockingProgress) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    /**
     * Shows the error text under the generic error title with a dismiss button. The dialog is
     * shown but never stored in the dialog field.
     */
    private fun showSimpleError(errorData: IErrorData) {
        val uiDescription = errorData.getUiDescription()
        val dialogContentCreator = SimpleMessageContentCreator(
            message = uiDescription,
            config = DialogContentConfig.Builder()
                .apply { setTitle(IStringVO.Resource(R.string.err)) }
                .apply { addSimpleDismissButton() }
                .build()
        )
        router.obtainDialog(creator = dialogContentCreator).show()
    }

    /**
     * Like showSimpleError, except that the content creator also gets a context to show contact
     * options beside the message.
     */
    private fun showErrorWithContacts(errorData: IErrorData) {
        val dialogContentCreator = SimpleErrorWithContactsContentCreator(
            context = requireContext(),
            message = errorData.getUiDescription(),
            config = DialogContentConfig.Builder()
                .apply { setTitle(IStringVO.Resource(R.string.err)) }
                .apply { addSimpleDismissButton() }
                .build()
        )
        router.obtainDialog(creator = dialogContentCreator).show()
    }

    /**
     * Maps the action of a problem-state row to a navigation step or a retry. Deposit opens
     * payments, populars opens the top screen, and retry goes back to the view model.
     */
    private fun onRetryCallback(problemStateVO: ProblemStateVO) {
        when (problemStateVO.action) {
            ProfileProblemStateAction.ACTION_GO_DEPOSIT -> router.openScreen(
                PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.history)
            )
            ProfileProblemStateAction.ACTION_GO_POPULARS -> router.openScreen(TopPayload())
            ProfileProblemStateAction.ACTION_RETRY -> viewModel.onRetryAction()
        }
    }

    companion object {

        /**
         * Creates the fragment and stores the payload in its arguments under the key "payload".
         */
        fun instantiate(payload: OperationsPayload) = OperationsFragment().apply {
            arguments = Bundle().apply { putParcelable("payload", payload) }
        }
    }
}
