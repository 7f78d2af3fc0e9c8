/*
 * Turns a stream of payment actions into effects on the screen. Init subscribes to the actions
 * observed for the payment summary, optionally narrowed to terminal ones, and passes each one to
 * handleAction. handleAction does one of four things: emits a PaymentActionsState on actionsFlow
 * for the view to render, changes view state through updateState, calls a backend API, or
 * navigates through appRouter. actionsFlow replays its latest value, and a second collector copies
 * each value into actionsState so the last effect can also be read as a plain property.
 * onBackPressed works apart from the stream and picks a dialog from the summary's view style.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.isTerminal
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.CompleteOperationRequest

/**
 * redirectUrl, returnUrl, allowRetry, filterTerminal and paymentActionsObservable are plain
 * constructor parameters, not properties; they are used only inside init and the lambdas it
 * creates.
 */
internal class PaymentActionsScreenViewModel(
    private val paymentId: String,
    private val sberBankAppDetector: SberBankAppDetector,
    private val appRouter: AppRouter,
    val paymentSummary: PaymentSummary,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val optionsRepository: OptionsRepository,
    private val webPaymentApiService: PaymentApi,
    private val merchantSessionId: String?,
    redirectUrl: String?,
    returnUrl: String?,
    allowRetry: Boolean,
    filterTerminal: Boolean,
    paymentActionsObservable: PaymentActionsObservable,
    loggerFactory: LoggerFactory,
) : BaseViewModel<PaymentActionsViewState>() {
    private val logger = loggerFactory.createLogger("PaymentActionsViewModel")
    /**
     * With replay 1, one extra buffer slot and DROP_OLDEST, emit never suspends and tryEmit always
     * succeeds. A late subscriber receives only the newest state, and if collectors fall behind,
     * older buffered states are dropped rather than queued.
     */
    val actionsFlow = MutableSharedFlow<PaymentActionsState>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Written only by the collector launched at the end of init. It stays null until that
     * coroutine has collected a first value, so it can lag just behind an emit.
     */
    var actionsState: PaymentActionsState? = null

    var isStarted: Boolean = false

    init {
        // tryEmit is used because init cannot suspend. The value is emitted before any collector
        // exists, and the replay slot keeps it, so a view that subscribes later still sees this
        // URL first.
        if (redirectUrl != null) {
            actionsFlow.tryEmit(PaymentActionsState.OpenUrl(redirectUrl))
        }
        // onEach runs handleAction for one action at a time. Because handleAction suspends on
        // network calls and emits, the next action is not handled until the current one has
        // finished.
        FilteredPaymentActionsFlow(
            paymentActionsObservable.observe(paymentSummary, showBlocked = true),
            filterTerminal,
        )
            .onEach { actionRequest ->
                handleAction(actionRequest, returnUrl, allowRetry)
            }
            .launchIn(viewModelScope)

        // Launched after the action collection, but it still receives the replayed redirectUrl if
        // one was emitted above.
        actionsFlow
            .onEach { actionsState = it }.launchIn(viewModelScope)
    }

    /**
     * Dispatches on the concrete action type. returnUrl and allowRetry are only forwarded to
     * status building and the confirmation reducer.
     */
    private suspend fun handleAction(actionRequest: ActionRequest, returnUrl: String?, allowRetry: Boolean) {
        when (val action = actionRequest.action) {
            is PaymentAction.Html -> {
                // The view state is updated before the HTML command is emitted, so the processing
                // state is set when the view loads the page with its history cleared.
                updateState(ProcessingDialogReducer)
                actionsFlow.emit(
                    PaymentActionsState.JsCommand(
                        html = action.innerHtml,
                        baseUrl = action.baseUrl,
                        redirectUrl = null,
                        clearHistory = true,
                    )
                )
            }
            is PaymentAction.RedirectGet -> {
                val paramsString = action.params.entries.joinToString(separator = "&", transform = QueryParamEncoder)
                val redirectUrl = when {
                    // Empty params leave the URL unchanged, so no trailing "?" or "&" is added.
                    action.params.isEmpty() -> action.url
                    action.url.contains('?') -> action.url + "&" + paramsString
                    else -> action.url + "?" + paramsString
                }
                // The invoice id is the first value of sberPayAppInvoiceId. It is null when the
                // key is missing or its list is empty.
                val redirectGet = PaymentActionsState.OpenUrl(
                    redirectUrl,
                    action.params["sberPayAppInvoiceId"]?.firstOrNull()
                )

                val invoiceId = redirectGet.invoiceId
                // The "http" prefix also matches https. Only these URLs are sent to the view;
                // every other scheme is handed to the system as an intent through appRouter.
                if (redirectGet.url.startsWith("http")) {
                    actionsFlow.emit(redirectGet)
                    updateState(SmsCodeResetter)
                } else if (redirectGet.url.startsWith("sberpay") && invoiceId != null) {
                    val options = optionsRepository.getOptions()
                    // The invoice id goes to the view only when the option is enabled and the app
                    // is detected. Otherwise the sberpay URI is opened exactly like any other
                    // non-http link.
                    if (options.sberPay.isEnabled && sberBankAppDetector.isSberBankAppInstalled()) {
                        actionsFlow.emit(PaymentActionsState.SberPayInvoiceId(invoiceId))
                    } else {
                        val uri = Uri.parse(redirectGet.url)
                        appRouter.navigateTo(UriIntentProvider(uri))
                        updateState(RedirectActionUpdate(action))
                    }
                } else {
                    val uri = Uri.parse(redirectGet.url)
                    appRouter.navigateTo(UriIntentProvider(uri))
                    updateState(RedirectActionUpdate(action))
                }
            }
            is PaymentAction.RedirectPost -> {
                // The POST body is the same encoded query string as in RedirectGet. Kotlin's
                // toByteArray encodes it as UTF-8.
                actionsFlow.emit(
                    PaymentActionsState.PostUrl(
                        action.url,
                        action.params.entries.joinToString(separator = "&", transform = QueryParamEncoder)
                            .toByteArray()
                    )
                )
                updateState(SmsCodeMessageBuilder)
            }
            is PaymentAction.Wait -> updateState(WaitActionStateUpdate(action))
            is PaymentAction.WaitForProvider -> updateState(WaitForProviderStateMapper(action))
            is PaymentAction.Success,
            is PaymentAction.Fail,
            is PaymentAction.Unknown,
            is PaymentAction.WaitForMerchantConfirmation,
            -> {
                // For these actions the screen does not continue. The request is logged,
                // StatusMapper builds the status from the action, the summary and the SBP details,
                // and the confirmation screen is opened.
                TaggedLogger.logWarning(logger, PaymentStatusLog(actionRequest))
                val status = StatusMapper.mapToStatus(actionRequest.action, paymentSummary, actionRequest.sbpPaymentDetails, returnUrl, allowRetry)
                appRouter.navigateTo(ConfirmationFragmentFactory(status))
            }
            is PaymentAction.Form -> {
                TaggedLogger.logError(logger, FormActionLog)
                updateState(ItemCopyLambda)
            }
            is PaymentAction.WaitForClientConfirmation -> {
                updateState(ConfirmationActionReducer(action, this@PaymentActionsScreenViewModel, allowRetry))
            }
            is PaymentAction.QrCode -> {
                // The QR state is applied before the link is checked, so it is set whichever way
                // the branch goes.
                updateState(QrCodeStateUpdate(action))
                val universalLink = action.params["universalLink"]?.firstOrNull()
                // A missing, empty or whitespace-only universalLink leads to a generic error
                // confirmation screen instead of opening a link.
                if (universalLink.isNullOrBlank()) {
                    TaggedLogger.logFatal(logger, UniversalLinkMessage(universalLink))
                    val failDetails = StatusCase.Failed(FailType.UNKNOWN, null, null, false)
                    val status = StatusParams(
                        icon = R.drawable.cp_ic_error_red,
                        iconTint = R.color.cp_icon_danger,
                        title = TextResource.Res(R.string.cp_error_title),
                        message = TextResource.Res(R.string.cp_default_error),
                        statusCase = failDetails, paymentSummary = paymentSummary
                    )
                    appRouter.navigateTo(ConfirmationFragmentFactory(status))
                } else {
                    appRouter.navigateTo(UniversalLinkIntentFactory(universalLink))
                }
            }
            is PaymentAction.DigitalCard3ds -> {
                // This call uses merchantSessionId as pocketName, while Otp takes it from the
                // action params. responseData must be non-null;
                // otherwise this throws, which ends the action collection started in init.
                val sendPaymentMessageResult = smsCodeServiceApi.sendPaymentMessage(
                    paymentId,
                    SendPaymentMessageRequest(null, pocketName = merchantSessionId, channel = paymentSummary.channel)
                ).responseData!!
                appRouter.navigateTo(
                    SmsCodeScreen(
                        SmsCodeParams(
                            action.params["phone"] ?: "",
                            sendPaymentMessageResult,
                            SmsCodeCase.DigitalCard3ds(
                                channel = paymentSummary.channel,
                                destination = action.params["phone"] ?: "",
                                paymentSummary = paymentSummary
                            )
                        )
                    )
                )
            }
            is PaymentAction.Otp -> {
                // BANK_ACCOUNT payments never send a pocketName. Other styles send the action's
                // pocketName param, which is null when the param is absent.
                val pocketName: String? =
                    if (paymentSummary.viewStyle == ViewStyle.BANK_ACCOUNT) null else action.params["pocketName"]

                // As in the DigitalCard3ds branch, responseData must be non-null here. The phone
                // falls back to an empty string when the param is missing.
                val sendPaymentMessageResult =
                    smsCodeServiceApi.sendPaymentMessage(
                        paymentId,
                        SendPaymentMessageRequest(
                            null,
                            pocketName = pocketName,
                            channel = paymentSummary.channel
                        )
                    )
                        .responseData!!
                appRouter.navigateTo(
                    SmsCodeScreen(
                        SmsCodeParams(
                            action.params["phone"] ?: "",
                            sendPaymentMessageResult,
                            SmsCodeCase.Otp(
                                channel = paymentSummary.channel,
                                operationId = action.operationId,
                                destination = action.params["phone"] ?: "",
                                paymentSummary = paymentSummary
                            )
                        )
                    )
                )
            }
            is PaymentAction.WithdrawalConfirmation -> {
                // Completes the operation without an SMS code. The result is not read, and this
                // branch changes no state and does not navigate.
                webPaymentApiService.completeOperation(action.operationId, CompleteOperationRequest(smsCode = null))
            }
            is PaymentAction.Register,
            is PaymentAction.SbpInit,
            is PaymentAction.Sbp,
            is PaymentAction.SenderMessageOtp,
            is PaymentAction.NotParsable,
            is PaymentAction.WaitForEmailConfirmation,
            is PaymentAction.WaitForEmailChanging,
            is PaymentAction.EmailConfirmed,
            is PaymentAction.Authorization,
            is PaymentAction.PollWaiting, is PaymentAction.SfApprove, is PaymentAction.SfMsisdn,
            -> {
                // Every remaining action type is treated as unexpected here. It is logged at debug
                // level and the screen state is reset.
                TaggedLogger.logDebug(logger, UnexpectedActionLogLambda(actionRequest))
                updateState(ResetScreenStateMapper)
            }
        }
    }

    /**
     * Starts with an empty title and a loader showing the processing-request and please-wait texts
     * until the first action changes the state.
     */
    override fun createInitialState(): PaymentActionsViewState = PaymentActionsViewState(
        title = R.string.cp_empty,
        loaderViewState = LoaderViewState.PaymentMethodType(
            title = TextResource.Res(R.string.cp_payment_processing_request),
            message = TextResource.Res(R.string.cp_please_wait)
        ),
        null,
        false,
    )

    /**
     * Only opens a dialog tagged with a dialogTag; the reaction to the user's choice is not part
     * of this method.
     */
    fun onBackPressed() {
        TaggedLogger.logWarning(logger, BackPressedLogMessage)
        when {
            paymentSummary.viewStyle == ViewStyle.SBERPAY -> {
                appRouter.openScreen(
                    ErrorDialogProvider(
                        params = InfoDialogParams(
                            dialogAction = DialogAction.SEND_REQUEST,
                            title = TextResource.Res(R.string.cp_confirm_payment_in_other_app_message),
                            positiveButtonTextId = R.string.cp_empty,
                            negativeButtonTextId = R.string.cp_ok,
                            dialogTag = "confirm_payment_in_other_app",
                        )
                    )
                )
            }
            // && binds tighter than ||, so this branch matches SBP with method REFILL, or
            // SBP_WALLET_REFILL with any method. SBP with another method falls through to the
            // interrupt dialog.
            paymentSummary.viewStyle == ViewStyle.SBP &&
                    paymentSummary.method == PaymentMethodResponse.REFILL ||
                    paymentSummary.viewStyle == ViewStyle.SBP_WALLET_REFILL -> {
                appRouter.openScreen(
                    ErrorDialogProvider(
                        params = InfoDialogParams(
                            dialogAction = DialogAction.SEND_REQUEST,
                            title = TextResource.Res(R.string.cp_confirm_payment_in_other_app_message),
                            positiveButtonTextId = R.string.cp_empty,
                            negativeButtonTextId = R.string.cp_ok,
                            dialogTag = "confirm_payment_in_other_app",
                        )
                    )
                )
            }
            // Differs from the first branch only in its title. The first three branches share the
            // "confirm_payment_in_other_app" tag and have no cancel button; only the else branch
            // adds one and uses "interrupt_payment".
            paymentSummary.viewStyle == ViewStyle.TINKOFF_PAY -> {
                appRouter.openScreen(
                    ErrorDialogProvider(
                        params = InfoDialogParams(
                            dialogAction = DialogAction.SEND_REQUEST,
                            title = TextResource.Res(R.string.cp_confirm_payment_in_bank_app_message),
                            positiveButtonTextId = R.string.cp_empty,
                            negativeButtonTextId = R.string.cp_ok,
                            dialogTag = "confirm_payment_in_other_app",
                        )
                    )
                )
            }
            else -> {
                appRouter.openScreen(
                    ErrorDialogProvider(
                        params = InfoDialogParams(
                            dialogAction = DialogAction.SEND_REQUEST,
                            title = TextResource.Res(R.string.cp_interrupt_payment_message),
                            positiveButtonTextId = R.string.cp_interrupt_payment,
                            negativeButtonTextId = R.string.cp_yes,
                            cancelButtonTextId = R.string.cp_no,
                            dialogTag = "interrupt_payment",
                        )
                    )
                )
            }
        }
    }

    /**
     * Supplies the log text to TaggedLogger as a function, as the other log messages in this class
     * do.
     */
    private object BackPressedLogMessage : () -> String {
        override fun invoke(): String = "onBackPressed"
    }

    // When filtering is on, only actions for which isTerminal() holds are passed on.
    private class FilteredPaymentActionsFlow(
        private val flow: Flow<ActionRequest>,
        private val filterTerminal: Boolean,
    ) : Flow<ActionRequest> {
        /**
         * Wraps the downstream collector instead of using a filter operator. The flow stays cold,
         * so each collect starts a new collection of the upstream flow.
         */
        override suspend fun collect(collector: FlowCollector<ActionRequest>) {
            flow.collect(FilteredPaymentActionsCollector(collector, filterTerminal))
        }

        private class FilteredPaymentActionsCollector(
            private val collector: FlowCollector<ActionRequest>,
            private val filterTerminal: Boolean,
        ) : FlowCollector<ActionRequest> {
            override suspend fun emit(value: ActionRequest) {
                val isTerminal = value.action.isTerminal()
                // If filterTerminal is false, every action passes. If it is true, only actions for
                // which isTerminal() holds pass, and the rest are dropped silently.
                if (isTerminal || !filterTerminal) {
                    collector.emit(value)
                }
            }
        }
    }
}
