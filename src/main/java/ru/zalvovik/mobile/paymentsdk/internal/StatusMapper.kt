/*
 * Turns a payment action into StatusParams for the status screen. The action's subtype picks the
 * icon, tint and StatusCase. Title and message come from the action's text, while the summary and
 * SBP values pass through unchanged. It is a single stateless function, and any subtype not listed
 * throws.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.fullReason
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

/**
 * Holds no state, so mapToStatus can be called from anywhere with the same result for the same
 * inputs.
 */
internal object StatusMapper {

    /**
     * Only action is required besides summary, which may itself be null. Leaving out the SBP
     * arguments gives null details, a null transfer label and a visible SBP logo.
     */
    fun mapToStatus(
        action: PaymentAction,
        summary: PaymentSummary?,
        sbpPaymentDetails: SbpPaymentDetails? = null,
        sbpPaymentTransferLabel: String? = null,
        hideSbpLogo: Boolean = false,
    ): StatusParams {
        // Success wraps action.url in Completed, and when sbpPaymentDetails is non-null its
        // message is replaced by the R.string.cp_empty resource. For example, a Fail whose
        // getFailType() is null maps to FailType.UNKNOWN. Its reason comes from fullReason, and
        // canRetry comes from isRepeatableForPaymentId. Unknown and WaitForMerchantConfirmation
        // share the wait icon and warning tint and differ only in StatusCase. Any other subtype
        // reaches else and throws UnsupportedOperationException.
        return when (action) {
            is PaymentAction.Success -> StatusParams(
                icon = R.drawable.cp_ic_done,
                iconTint = R.color.cp_icon_success,
                title = TextResource.Text(action.title),
                message = if (sbpPaymentDetails == null) TextResource.Text(action.message) else TextResource.Resource(R.string.cp_empty),
                statusCase = StatusCase.Completed(action.url),
                paymentSummary = summary,
                sbpPaymentDetails = sbpPaymentDetails,
                transferMessage = sbpPaymentTransferLabel,
                hideSbpLogo = hideSbpLogo,
            )
            is PaymentAction.Fail -> StatusParams(
                icon = R.drawable.cp_ic_error_red,
                iconTint = R.color.cp_icon_danger,
                title = TextResource.Text(action.title),
                message = TextResource.Text(action.message),
                statusCase = StatusCase.Failed(
                    failType = action.getFailType() ?: FailType.UNKNOWN,
                    reason = action.fullReason,
                    identificationUrl = action.params["identificationUrl"],
                    canRetry = action.isRepeatableForPaymentId
                ),
                paymentSummary = summary,
                sbpPaymentDetails = sbpPaymentDetails,
                transferMessage = sbpPaymentTransferLabel,
                hideSbpLogo = hideSbpLogo,
            )
            is PaymentAction.Unknown -> StatusParams(
                icon = R.drawable.cp_ic_wait,
                iconTint = R.color.cp_icon_warning,
                title = TextResource.Text(action.title),
                message = TextResource.Text(action.message),
                statusCase = StatusCase.Unknown,
                paymentSummary = summary,
                sbpPaymentDetails = sbpPaymentDetails,
                transferMessage = sbpPaymentTransferLabel,
                hideSbpLogo = hideSbpLogo,
            )
            is PaymentAction.WaitForMerchantConfirmation -> StatusParams(
                icon = R.drawable.cp_ic_wait,
                iconTint = R.color.cp_icon_warning,
                title = TextResource.Text(action.title),
                message = TextResource.Text(action.message),
                statusCase = StatusCase.WaitForMerchantConfirmation,
                paymentSummary = summary,
                sbpPaymentDetails = sbpPaymentDetails,
                transferMessage = sbpPaymentTransferLabel,
                hideSbpLogo = hideSbpLogo,
            )
            else -> throw UnsupportedOperationException(
                "Status screen can only be opened with followed action types: " +
                        "\n" +
                        "                - Success, " +
                        "\n" +
                        "                - Fail, " +
                        "\n" +
                        "                - Unknown"
            )
        }
    }
}
