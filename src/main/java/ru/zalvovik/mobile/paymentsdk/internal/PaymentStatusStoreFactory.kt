/*
 * Builds the MVIKotlin store for the payment-status screen. create() asks storeFactory for a store
 * and wraps it in an anonymous PaymentSdkStore that forwards every Store call to it, with no
 * bootstrapper, PaymentStatusReducer as reducer and storeProvider supplying the executor. The
 * initial state comes from buildState(), which reads initParams once and turns its statusCase into
 * up to three buttons, plus formatted SBP details and a payment summary. So a store's starting
 * content is fixed by the parameters given to this factory, and messages between executor and
 * reducer are typed as Any.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.common.formatter.CpPhoneFormatter
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.State
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.ViewAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle

/**
 * The executor is handed this whole factory, so these public properties are what it can reach;
 * loggerFactory is a plain parameter, used only to build logger.
 */
internal class PaymentStatusStoreFactory(
    val paymentId: String,
    val storeFactory: StoreFactory,
    val dispatchers: DispatcherProvider,
    val initParams: StatusParams,
    val paymentActionsObservable: PaymentActionsObservable,
    val zalvovikLifecycleScope: CoroutineScopeHolder,
    val webPaymentApiService: PaymentApi,
    val context: Context,
    loggerFactory: LoggerFactory,
) {

    /**
     * One logger per factory, shared by every executor that storeProvider creates.
     */
    private val logger = loggerFactory.createLogger("StatusStoreFactory")

    /**
     * The explicit type arguments set Message to Any and must match storeProvider's Executor type.
     * buildState() runs each time create() is called, so each call gives a new store with its own
     * state.
     */
    @Suppress("RemoveExplicitTypeArguments")
    fun create(): PaymentSdkStore =
        object : PaymentSdkStore,
            Store<Intent, State, Label> by storeFactory.create<Intent, ViewAction, Any, State, Label>(
                name = PaymentSdkStore::class.simpleName,
                initialState = buildState(),
                bootstrapper = null,
                executorFactory = storeProvider,
                reducer = PaymentStatusReducer,
            ) {

        }

    /**
     * A lambda rather than one instance: the store factory calls it to get its executor, and each
     * call makes a fresh PaymentSummaryExecutor. Being a property set during construction, it is
     * ready before create() can run.
     */
    val storeProvider: () -> Executor<Intent, ViewAction, State, Any, Label> =
        {
            PaymentSummaryExecutor(this, dispatchers, logger)
        }

    /**
     * Strings built through context are resolved with the resources current at call time, not
     * later.
     */
    fun buildState(): State {
        val icon = initParams.icon
        val iconTint = initParams.iconTint
        val title = initParams.title
        val message = initParams.message
        val additionalMessage = initParams.additionalMessage
        // Main button. The when has no else and covers every StatusCase, so a new case will not
        // compile until it gets a button here.
        val button =
            when (val statusCase = initParams.statusCase) {
                StatusCase.Continue -> ButtonState(
                    text = TextResource.Res(R.string.cp_continue),
                    action = PaymentStatusAction.Continue,
                )
                StatusCase.Retry -> ButtonState(
                    text = TextResource.Res(R.string.cp_retry),
                    action = PaymentStatusAction.Retry(false),
                )
                is StatusCase.Failed -> {
                    // Order matters: canRetry is checked before the identification fail type, so a
                    // retryable identification failure still gets Retry(true), and its link moves
                    // to the secondary button. Both other branches finish with Failed, carrying
                    // initParams.message resolved to text now; only their label differs.
                    if (statusCase.canRetry)
                        ButtonState(
                            text = TextResource.Res(R.string.cp_retry),
                            action = PaymentStatusAction.Retry(true),
                        )
                    else if (statusCase.failType == FailType.FULL_IDENTIFICATION_REQUIRED) {
                        ButtonState(
                            text = TextResource.Res(R.string.cp_choose_other_way),
                            action = PaymentStatusAction.Finish(
                                ZalvovikPaymentSdkContract.Result.Failed(initParams.message.resolveText(context.resources))
                            ),
                        )
                    }
                    else
                        ButtonState(
                            text = TextResource.Res(R.string.cp_ok),
                            action = PaymentStatusAction.Finish(
                                ZalvovikPaymentSdkContract.Result.Failed(initParams.message.resolveText(context.resources))
                            ),
                        )
                }
                is StatusCase.Completed -> {
                    // Same test as the tertiary button below. For the pull-withdrawal style with a
                    // redirect URI, the main button redirects (second argument true) and the
                    // tertiary one offers the Success finish. Otherwise there is one OK button
                    // that finishes with Success.
                    if (initParams.paymentSummary?.viewStyle == ViewStyle.SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL
                        && statusCase.redirectUri != null
                    ) {
                        ButtonState(
                            text = TextResource.Res(R.string.cp_get_back),
                            action = PaymentStatusAction.Redirect(statusCase.redirectUri ?: "", true)
                        )
                    } else
                        ButtonState(
                            text = TextResource.Res(R.string.cp_ok),
                            action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.Success),
                        )
                }
                // The remaining cases each get a single OK button. Only Processing's action is
                // Pending, carrying the case's url and payment summary, rather than a Finish.
                StatusCase.WaitForMerchantConfirmation ->
                    ButtonState(
                        text = TextResource.Res(R.string.cp_ok),
                        action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.WaitForMerchantConfirmation),
                    )
                StatusCase.Unknown ->
                    ButtonState(
                        text = TextResource.Res(R.string.cp_ok),
                        action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.Unknown),
                    )
                is StatusCase.Processing ->
                    ButtonState(
                        text = TextResource.Res(R.string.cp_ok),
                        action = PaymentStatusAction.Pending(statusCase.url, statusCase.paymentSummary),
                    )
            }

        // Secondary button, or null when none is offered. Example: Failed(canRetry=false,
        // FULL_IDENTIFICATION_REQUIRED, url set) gives Redirect(url, true). With canRetry=true it
        // gives Redirect(url, false) next to main Retry(true). With a blank url and canRetry=true
        // it falls back to reject.
        val nestedButton =
            when (val statusCase = initParams.statusCase) {
                is StatusCase.Failed -> {
                    // Copied to a local so that the isNullOrBlank check smart-casts it to non-null
                    // for the Redirect call.
                    val identificationUrl = statusCase.identificationUrl
                    // A failed payment that needs full identification offers a link to pass it
                    if (statusCase.failType == FailType.FULL_IDENTIFICATION_REQUIRED
                        && !identificationUrl.isNullOrBlank()
                    ) {
                        ButtonState(
                            text = TextResource.Res(R.string.cp_pass_full_identification),
                            action = PaymentStatusAction.Redirect(identificationUrl, !statusCase.canRetry),
                        )
                    } else if (statusCase.canRetry)
                        // A retryable failure without a usable identification link gets a reject
                        // button that finishes with Cancelled, the same as plain Retry below.
                        ButtonState(
                            text = TextResource.Res(R.string.cp_reject_payment),
                            action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.Cancelled),
                        )
                    else
                        null
                }
                StatusCase.Retry ->
                    ButtonState(
                        text = TextResource.Res(R.string.cp_reject_payment),
                        action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.Cancelled),
                    )
                is StatusCase.Completed,
                StatusCase.Continue,
                is StatusCase.Processing,
                StatusCase.Unknown,
                StatusCase.WaitForMerchantConfirmation -> null
            }

        // Tertiary button, only for the Completed pull-withdrawal case with a redirect URI; the
        // case list is complete, like the two whens above.
        val nestedButtonForRefill =
            when (val statusCase = initParams.statusCase) {
                is StatusCase.Completed -> {
                    if (initParams.paymentSummary?.viewStyle == ViewStyle.SBP_WALLET_PURCHASE_C2B_PULL_WITHDRAWAL
                        && statusCase.redirectUri != null
                    ) {
                        ButtonState(
                            text = TextResource.Res(R.string.cp_clear),
                            action = PaymentStatusAction.Finish(ZalvovikPaymentSdkContract.Result.Success),
                        )
                    } else
                        null
                }
                StatusCase.Continue,
                StatusCase.Retry,
                StatusCase.Unknown,
                StatusCase.WaitForMerchantConfirmation,
                is StatusCase.Failed,
                is StatusCase.Processing -> null
            }

        // message and additionalMessage become message1 and message2. showSbpIcon is true only
        // when a summary exists, its style is supported and hideSbpLogo equals false.
        return State(
            icon = icon,
            iconTint = iconTint,
            title = title,
            message1 = message,
            message2 = additionalMessage,
            sbpPaymentDetails = initParams.sbpPaymentDetails?.let {
                // Every detail becomes an empty string when missing. For the fee, 0 gives the
                // no-commission text, a positive amount gives the template filled with the
                // formatted amount, and null gives an empty string. The phone is passed through
                // CpPhoneFormatter first.
                SbpPaymentDetailsState(
                    amount = it.amount?.let(::Amount)?.formatAmount().orEmpty(),
                    customerFeeAmount = it.customerFeeAmount
                        ?.let(::Amount)
                        ?.let { amount ->
                            if (amount.isPositive()) context.getString(R.string.cp_status_commission_template, amount.formatAmount())
                            else context.getString(R.string.cp_status_no_commission)
                        }
                        .orEmpty(),
                    recipientPhone = it.recipientPhone?.let { CpPhoneFormatter.format(it) }.orEmpty(),
                    recipientName = it.recipientName.orEmpty(),
                    recipientBankName = it.recipientBankName.orEmpty(),
                )
            },
            paymentInfoViewState = initParams.paymentSummary?.let { PaymentInfoViewState.PaymentInfoViewStateFactory.create(it) },
            mainButtonState = button,
            secondaryButtonState = nestedButton,
            tertiaryButtonState = nestedButtonForRefill,
            showSbpIcon = initParams.paymentSummary?.isSupportedStyle() == true
                && initParams.hideSbpLogo == false,
        )
    }
}
