/*
 * Two helpers classify a PaymentAction by its concrete subtype. isTerminal says whether the flow
 * has ended, and toContractResult turns an action into the result reported through
 * ZalvovikPaymentSdkContract. Both use a when with no else branch, so the compiler forces every
 * new PaymentAction subtype into a branch of each function. The two groupings differ:
 * WaitForMerchantConfirmation is not terminal, yet it still maps to a contract result.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract

/**
 * Returns true only for Success, Fail and Unknown. Every waiting, redirect, confirmation or input
 * step, and also NotParsable, counts as still in progress.
 */
internal fun PaymentAction.isTerminal() = when (this) {
    is PaymentAction.Success,
    is PaymentAction.Fail,
    is PaymentAction.Unknown -> true
    is PaymentAction.Sbp,
    is PaymentAction.SbpInit,
    is PaymentAction.QrCode,
    is PaymentAction.SenderMessageOtp,
    is PaymentAction.Html,
    is PaymentAction.Otp,
    is PaymentAction.RedirectPost,
    is PaymentAction.RedirectGet,
    is PaymentAction.DigitalCard3ds,
    is PaymentAction.Form,
    is PaymentAction.Authorization,
    is PaymentAction.Register,
    is PaymentAction.Wait,
    is PaymentAction.WaitForProvider,
    is PaymentAction.WithdrawalConfirmation,
    is PaymentAction.WaitForMerchantConfirmation,
    is PaymentAction.WaitForClientConfirmation,
    is PaymentAction.WaitForEmailConfirmation,
    is PaymentAction.WaitForEmailChanging,
    is PaymentAction.EmailConfirmed,
    is PaymentAction.PollWaiting,
    is PaymentAction.SfApprove,
    is PaymentAction.SfMsisdn,
    is PaymentAction.NotParsable -> false
}

/**
 * Returns a nullable Result. Fail carries its fullReason into Failed, and the other three mapped
 * actions take no arguments. Every remaining action yields null, so callers must handle null
 * before reporting anything.
 */
internal fun PaymentAction.toContractResult() = when (this) {
    is PaymentAction.Fail -> ZalvovikPaymentSdkContract.Result.Failed(fullReason)
    is PaymentAction.Success -> ZalvovikPaymentSdkContract.Result.Success
    is PaymentAction.Unknown -> ZalvovikPaymentSdkContract.Result.Unknown
    is PaymentAction.WaitForMerchantConfirmation -> ZalvovikPaymentSdkContract.Result.WaitForMerchantConfirmation
    is PaymentAction.Authorization,
    is PaymentAction.DigitalCard3ds,
    is PaymentAction.Form,
    is PaymentAction.Html,
    is PaymentAction.QrCode,
    is PaymentAction.RedirectGet,
    is PaymentAction.RedirectPost,
    is PaymentAction.Register,
    is PaymentAction.Sbp,
    is PaymentAction.SbpInit,
    is PaymentAction.SenderMessageOtp,
    is PaymentAction.NotParsable,
    is PaymentAction.Wait,
    is PaymentAction.Otp,
    is PaymentAction.WithdrawalConfirmation,
    is PaymentAction.WaitForEmailConfirmation,
    is PaymentAction.WaitForEmailChanging,
    is PaymentAction.WaitForClientConfirmation,
    is PaymentAction.WaitForProvider,
    is PaymentAction.PollWaiting,
    is PaymentAction.SfApprove,
    is PaymentAction.SfMsisdn,
    is PaymentAction.EmailConfirmed -> null // Undefined
}
