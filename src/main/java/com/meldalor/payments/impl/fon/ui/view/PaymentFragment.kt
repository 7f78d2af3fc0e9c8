/*
 * Hosts a deposit or withdrawal payment flow. It turns the view model's routing actions into
 * child-screen swaps, screen navigation, dialogs, progress indicators, analytics events and
 * launches of the payment SDK. setupUi observes paymentRoutingActions and passes each action to
 * handleRoutingAction. Child screens go through showFragment into the container found in createUi,
 * so createUi must run before any action arrives. Dialogs go through showDialog, which keeps the
 * shown one in visibleDialog for DismissDialog and onDestroyView. The SDK launcher is built in
 * onViewCreated and used by startSdk, and its result callback turns each outcome into view model
 * events or dialogs according to payload.type.
 */
package com.meldalor.payments.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.solrerix.core.common.ext.containsAny
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.ScreenConstants
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.dialog.PaymentDialogHelper
import com.meldalor.payments.impl.fon.ui.view.child.BankSearchFragment
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.ui.viewmodel.IPaymentViewModel
import com.meldalor.payments.impl.fon.ui.widget.PaymentToolbar
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named
import ru.zalvovik.mobile.paymentsdk.ZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import timber.log.Timber
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PaymentFragment : Hilt_PaymentFragment<IPaymentViewModel>() {

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var zalvovikSdkManager: IZalvovikSdkManager

    @Inject
    lateinit var intentHandler: IIntentHandler

    /**
     * The toolbar title comes from the view model, not from the payload.
     */
    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(viewModel.title)
    }

    /**
     * Read through the getPayload delegate from the arguments that instantiate attached with
     * addPayload; its type picks the branch in every SDK result case below.
     */
    val payload: PaymentPayload by getPayload()

    /**
     * Nullable because only two app variants create it; it is written in onViewCreated and read
     * only by startSdk.
     */
    private var zalvovikSdkLauncher: ActivityResultLauncher<ZalvovikPaymentSdkContract.Payment>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ZALVOVIK SDK launcher exists only for the FON_RU and PARIBET_RU variants. For every
        // other variant it stays null, so startSdk hides the progress dialog and launches nothing.
        zalvovikSdkLauncher = when (appMetaInfo.appVariant) {
            AppVariant.FON_RU,
            AppVariant.PARIBET_RU -> ZalvovikPaymentSdk.createSdkLauncher(this) { result ->

                Timber.i("Zalvovik SDK result $result")

                // Each SDK outcome is mapped separately, and most branches then split on the
                // payment type.
                when (result) {
                    is ZalvovikPaymentSdkContract.Result.Success -> {
                        // On success a deposit shows a success dialog, and a withdrawal posts a
                        // WithdrawSuccess notification with false as the navigateBack argument,
                        // matching how SendNotification actions are forwarded. Any other payment
                        // type is ignored.
                        when (payload.type) {
                            PaymentType.DEPOSIT -> {
                                // The dialog is sent as a routing event rather than shown
                                // directly, so the view model can answer with a ShowDialog action
                                // that reaches showDialog through the observer.
                                viewModel.acceptRoutingEvent(
                                    PaymentRoutingEvent.ShowDialog(
                                        PaymentDialogHelper.dialogContentCreator(
                                            state = PaymentDialogHelper.State.Message(
                                                title = IStringVO.Resource(R.string.payment_deposit_dialog_success_title),
                                                messageText = IStringVO.Resource(R.string.payment_deposit_dialog_success_message),
                                                buttonText = IStringVO.Resource(R.string.general_continue)
                                            ),
                                            router = router,
                                            doOnDialogClosed = { it.dismiss() }
                                        ),
                                        dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                                        isCancelable = true,
                                    )
                                )
                            }

                            PaymentType.WITHDRAWAL -> viewModel.sendNotification(
                                PaymentNotification.WithdrawSuccess(null, true),
                                false
                            )

                            else -> Unit
                        }
                    }

                    is ZalvovikPaymentSdkContract.Result.WaitForMerchantConfirmation -> {
                        // Waiting for merchant confirmation counts as success only for
                        // withdrawals. It posts the same WithdrawSuccess notification, but as a
                        // routing event, and deposits get nothing.
                        if (payload.type == PaymentType.WITHDRAWAL) {
                            viewModel.acceptRoutingEvent(
                                PaymentRoutingEvent.SendNotification(
                                    PaymentNotification.WithdrawSuccess(null, true),
                                    false
                                )
                            )
                        }
                    }

                    is ZalvovikPaymentSdkContract.Result.Cancelled -> {
                        // A cancellation shows the deposit-cancelled dialog directly, whatever the
                        // payment type, without going through the view model.
                        showDialog(
                            PaymentDialogHelper.dialogContentCreator(
                                state = PaymentDialogHelper.State.Message(
                                    title = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_title),
                                    messageText = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_message),
                                    buttonText = IStringVO.Resource(R.string.payment_deposit_dialog_cancelled_btn)
                                ),
                                router = router,
                                doOnDialogClosed = { it.dismiss() },
                            ),
                            isCancelable = true,
                            dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG,
                        )
                    }
                    is ZalvovikPaymentSdkContract.Result.Failed -> {
                        // A failure shows the SDK error text. Deposits use a Message dialog with
                        // an error title, and withdrawals use an Error dialog with no title and
                        // the withdrawal confirm button. Other types show nothing.
                        when (payload.type) {
                            PaymentType.DEPOSIT -> {
                                showDialog(
                                    PaymentDialogHelper.dialogContentCreator(
                                        state = PaymentDialogHelper.State.Message(
                                            title = IStringVO.Resource(R.string.payment_deposit_dialog_error_title),
                                            messageText = result.error.asVO(),
                                            buttonText = IStringVO.Resource(R.string.general_continue)
                                        ),
                                        router = router,
                                        doOnDialogClosed = { it.dismiss() },
                                    ),
                                    isCancelable = true,
                                    dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
                                )
                            }

                            PaymentType.WITHDRAWAL -> {
                                showDialog(
                                    PaymentDialogHelper.dialogContentCreator(
                                        state = PaymentDialogHelper.State.Error(
                                            errorText = result.error.asVO(),
                                            title = null,
                                            buttonText = IStringVO.Resource(R.string.withdrawal_failure_confirm_btn),
                                        ),
                                        router = router,
                                        doOnDialogClosed = { it.dismiss() },
                                    ),
                                    isCancelable = true,
                                    dismissAction = PaymentDialogDismissActionType.DISMISS_DIALOG
                                )
                            }

                            else -> Unit
                        }
                    }
                    // An Unknown result is logged above and otherwise ignored.
                    ZalvovikPaymentSdkContract.Result.Unknown -> Unit
                }
            }
            else -> null
        }
    }

    /**
     * showFragment adds every child to the back stack, so the first child is itself one entry.
     * With deposit plus bank search the count is 2 and inner back works. With only the first
     * child, popping would leave the container empty, so this returns false.
     */
    override fun isInnerBackNavigationAvailable(): Boolean {
        return childFragmentManager.backStackEntryCount > 1
    }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, since the returned view is attached by the
        // caller. The container is kept for showFragment.
        val view = inflater.inflate(R.layout.f_payment, container, false)
        fragmentContainer = view.findViewById(R.id.fragment_container)
        return view
    }

    /**
     * Handles the bundle a returning screen sends back. Both keys may be present and both are
     * applied. A missing flag reads as false, and a selection that is null or not a
     * BankSelectionDTO is skipped by the safe call.
     */
    override fun handleBackstackMessage(bundle: Bundle) {
        val updateDepositSettings = "return_from_deposit_settings"
        val selection = "selection"

        if (bundle.getBoolean(updateDepositSettings, false)) {
            viewModel.shouldUpdateState()
        }

        if (bundle.containsKey(selection)) {
            bundle.getParcelable<BankSelectionDTO>(selection)?.let { viewModel.selectBank(it) }
        }
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        // Each emission is a list of actions, handled in list order. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel
            .paymentRoutingActions
            .observe(viewLifecycleOwner) { actions ->
                actions.forEach { action ->
                    handleRoutingAction(action)
                }
            }
    }

    /**
     * The press is always consumed. The view model decides what happens and answers with
     * PopBackStackInternally or PopBackStackExternally.
     */
    override fun handleBackPressed(): Boolean {
        viewModel.acceptRoutingEvent(PaymentRoutingEvent.BackPressed)
        return true
    }

    /**
     * Set in createUi. Calling showFragment before createUi would throw, because the lateinit is
     * still unset.
     */
    private lateinit var fragmentContainer: ViewGroup

    private var customToolbarLayout: PaymentToolbar? = null

    /**
     * Adds a PaymentToolbar that fills the toolbar's height and wraps its width, and keeps it so
     * decorateToolbar can push state into it. If the base class returns no toolbar, no layout is
     * created and later toolbar states are dropped by the safe call.
     */
    override fun createToolbar(toolbarParams: ToolbarParams): Toolbar? {
        return super.createToolbar(toolbarParams)?.also { toolbar ->
            val layout = PaymentToolbar(requireContext()).also {
                customToolbarLayout = it
            }
            toolbar.addView(layout, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        }
    }

    override fun decorateToolbar(toolbar: Toolbar, toolbarParams: ToolbarParams) {
        toolbarParams ?: return
        // Every toolbar state from the view model is forwarded to the custom layout for as long as
        // the view lives.
        viewModel
            .toolbarState
            .observe(viewLifecycleOwner) {
                customToolbarLayout?.acceptState(it)
            }
    }

    /**
     * Maps each routing action to exactly one UI effect. Navigation inside the payment flow swaps
     * child fragments, and navigation out of it goes through the router.
     */
    private fun handleRoutingAction(action: PaymentRoutingAction) {
        when (action) {
            is PaymentRoutingAction.OpenDeposit -> {
                // Entering deposit suspends in-app messaging, while withdrawal below resumes it.
                // Both first reset the toolbar state left by the previous child.
                viewModel.run {
                    clearToolbarState()
                    suspendInAppMessaging()
                }
                showFragment(DepositFragment.instantiate(action.payload))
            }
            is PaymentRoutingAction.OpenWithdrawal -> {
                viewModel.clearToolbarState()
                viewModel.resumeInAppMessaging()
                showFragment(WithdrawalFragment.instantiate(action.payload))
            }
            is PaymentRoutingAction.OpenWebPage.InfoPage -> {
                // Mail and phone links go straight to the intent handler without leaving the screen
                when {
                    action.url.startsWith("mailto") -> {
                        // The subscription is tied to onClearDisposables, so it is disposed when
                        // that scope is cleared rather than when the view goes away.
                        intentHandler.handleUriWithDefaultHandler(context, router, action.url)
                            .subscribe()
                            .addTo(rxScopeProvider.onClearDisposables)
                    }
                    action.url.startsWith("tel") -> {
                        intentHandler.handleUriWithDefaultHandler(context, router, action.url)
                            .subscribe()
                            .addTo(rxScopeProvider.onClearDisposables)
                    }
                    // Unlike mailto and tel, help-center links first close the payment screen with
                    // router.back and then hand the URL to the intent handler.
                    action.url.contains("/help-center") -> {
                        router.back()

                        intentHandler.handleUriWithDefaultHandler(context, router, action.url)
                            .subscribe()
                            .addTo(rxScopeProvider.onClearDisposables)
                    }
                    // Document and rules pages are treated like the help center. Because
                    // help-center is checked first, a URL matching both takes that branch, with
                    // the same effect.
                    action.url.containsAny(
                        "/pages",
                        "/terms-and-conditions",
                        "/rules",
                        "/accept-rules",
                        "/official-documents",
                    ) -> {
                        router.back()

                        intentHandler.handleUriWithDefaultHandler(context, router, action.url)
                            .subscribe()
                            .addTo(rxScopeProvider.onClearDisposables)
                    }
                    else -> {
                        // Any other info URL opens in the internal web screen, with in-app
                        // messaging suspended first.
                        viewModel.suspendInAppMessaging()
                        router.openScreen(WebPayload.internal(action.url))
                    }
                }
            }
            is PaymentRoutingAction.OpenWebPage.FormPage -> {
                // External forms leave the app through the router. Internal ones become a tagged
                // child fragment on the flow's back stack.
                if (action.isExternal) {
                    router.openScreen(WebPayload.external(action.payload.url))
                } else {
                    showFragment(PaymentWebPageFragment.instantiate(action.payload),"PaymentWebPageFragment")
                }
            }
            is PaymentRoutingAction.OpenZalvovikScreen -> {
                startSdk(action.rid)
            }
            is PaymentRoutingAction.OpenBankSearch -> {
                showFragment(BankSearchFragment.instantiate(action.payload))
            }
            is PaymentRoutingAction.PopBackStackInternally -> {
                // After replace transactions the container holds only the child on screen, so the
                // first fragment is the current one. The cancel event is sent only when the action
                // asks for it and that child is the web form.
                val fragment = childFragmentManager.fragments.firstOrNull()
                if (action.isNeedSendDepositReturnCancel && fragment is PaymentWebPageFragment) {
                    analyticsController.sendProductEvent(ProductAnalyticEvent.DepositReturnCancel())
                }
                // popBackStack removes only the most recent showFragment transaction.
                childFragmentManager.popBackStack()
            }
            is PaymentRoutingAction.PopBackStackExternally -> {
                router.back()
            }
            is PaymentRoutingAction.SendNotification -> {
                viewModel.sendNotification(action.message, action.navigateBack)
            }
            is PaymentRoutingAction.ShowDialog -> {
                showDialog(action.dialogCreator, action.isCancelable, action.dismissAction)
            }
            is PaymentRoutingAction.DismissDialog -> {
                // Does nothing if no dialog has been shown yet.
                visibleDialog?.dismiss()
            }
            is PaymentRoutingAction.UpdateSession -> {
                viewModel.updateSession()
            }
            is PaymentRoutingAction.ShowProgress -> {
                router.showBlockingProgressDialog()
            }
            is PaymentRoutingAction.HideProgress -> {
                router.hideBlockingProgressDialog()
            }
            is PaymentRoutingAction.SendPsFormPressPayClickSteamEvent -> {
                // The event is sent only for one app variant.
                sendPsFormPressPayClickSteamEvent(action.psId, action.transactionId, action.isZalvovik)
            }
            is PaymentRoutingAction.OpenBonusInfoScreen -> {
                router.openScreen(BonusInfoPayload(action.rewardID))
            }
            is PaymentRoutingAction.OpenPromoInfoScreen -> {
                val uri = action.uri
                // A promo URI goes to the intent handler. Without one, a dialog is obtained with
                // the generic error title and the loyalty empty-page message.
                if (uri != null) {
                    intentHandler.handleUri(uri)
                } else {
                    router.obtainDialog(
                        SimpleMessageContentCreator(
                            IStringVO.Resource(R.string.loyalty_web_empty_title),
                            config = DialogContentConfig {
                                setTitle(IStringVO.Resource(R.string.err))
                                addSimpleDismissButton()
                            }
                        )
                    )
                }
            }

            is PaymentRoutingAction.OpenWebPage.ActionInfo -> {
                router.openScreen(PromosWebPayload(action.promoId))
            }
        }
    }

    /**
     * Hides the keyboard, then replaces the single child in the container. Each call adds one
     * unnamed back stack entry, which is what isInnerBackNavigationAvailable and
     * PopBackStackInternally count on. commit schedules the transaction rather than running it
     * immediately.
     */
    private fun showFragment(fragment: Fragment, tag: String? = null) {
        requireActivity().hideKeyboard()
        childFragmentManager
            .beginTransaction()
            .replace(
                fragmentContainer.id,
                fragment.apply {
                    // Keeps any arguments the child's instantiate already set, such as its
                    // payload, and adds this fragment's role under ScreenConstants.ROLE.
                    val bundle = arguments ?: Bundle()
                    bundle.putParcelable(ScreenConstants.ROLE, role)
                    this.arguments = bundle
                },
                tag
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Holds the last dialog opened by showDialog. It is not cleared on dismissal, so it may point
     * to a dialog that is already closed.
     */
    private var visibleDialog: IDialog? = null

    private fun showDialog(
        dialogCreator: IDialogContentCreator<*>,
        isCancelable: Boolean,
        dismissAction: PaymentDialogDismissActionType = PaymentDialogDismissActionType.DISMISS_DIALOG
    ) {
        requireActivity().hideKeyboard()

        // Decides what happens after the dialog closes. TERMINATE_PAYMENT leaves the payment
        // screen. The two navigate-back types feed a back event into the view model.
        // DISMISS_DIALOG and any other type do nothing further.
        val listener: () -> Unit = {
            when (dismissAction) {
                PaymentDialogDismissActionType.TERMINATE_PAYMENT -> router.back()
                PaymentDialogDismissActionType.NAVIGATE_BACK -> viewModel.acceptRoutingEvent(PaymentRoutingEvent.BackPressed)
                PaymentDialogDismissActionType.NAVIGATE_BACK_ON_RETRY -> viewModel.acceptRoutingEvent(PaymentRoutingEvent.BackPressedOnRetry)
                else -> Unit
            }
        }

        // Cancelability and the dismiss listener are set before show, so they already apply to the
        // visible dialog.
        visibleDialog = router
            .obtainDialog(dialogCreator)
            .also { dialog ->
                dialog.setCancelable(isCancelable)
                dialog.setOnDismissListener(listener)
            }
            .also { it.show() }
    }

    /**
     * Runs in lifecycleScope, so it executes on the main thread and is cancelled with the
     * fragment's lifecycle. The blocking progress is hidden even when no launcher exists, so a
     * variant without the SDK does not stay stuck behind the progress dialog.
     */
    private fun startSdk(paymentId: String) {
        lifecycleScope.launch {
            router.hideBlockingProgressDialog()
            zalvovikSdkLauncher?.let {
                it.launch(
                    ZalvovikPaymentSdkContract.Payment(
                        paymentId,
                        ZalvovikPaymentSdkContract.Payment.Config()
                    )
                )
            }
        }
    }

    companion object {
        /**
         * The only shown factory. It attaches the payload that the getPayload delegate later
         * reads.
         */
        fun instantiate(payload: PaymentPayload) = PaymentFragment().addPayload(payload)
    }

    /**
     * sdk_show is sent as the string "true" or "false", not as a boolean.
     */
    private fun sendPsFormPressPayClickSteamEvent(psId: String, transactionId: String, isZalvovik: Boolean) {
        if (appMetaInfo.appVariant == AppVariant.FON_RU) {
            analyticsController.sendClickStreamEvent(
                name = "ps_form_press_pay",
                params = mapOf(
                    "ps_id" to psId,
                    "transaction_id" to transactionId,
                    "sdk_show" to if (isZalvovik) "true" else "false"
                )
            )
        }
    }

    override fun onDestroyView() {
        // The listener is replaced with an empty one before dismissing, so tearing down the view
        // does not run a dismiss action that would navigate or send events to the view model.
        visibleDialog?.setOnDismissListener {}
        visibleDialog?.dismiss()
        super.onDestroyView()
    }
}
