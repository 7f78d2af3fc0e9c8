package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The bookmaker C2C message screen's parts ([EditMessageBookmakerWithdrawalC2cFragment]): the action
 * and the recipient's bank it names, the payment, the SDK's context, router, image loader, loggers,
 * the code sender and the options (the message's length limit).
 */
internal class EditMessageDependencies(
    val paymentId: String,
    val action: PaymentAction.SenderMessageOtp,
    val selectedBank: SbpBank,
    val paymentSummary: PaymentSummary,
    val dependencies: FeatureDependencies,
    val screenDependencies: PaymentScreenDependencies,
    val bfHolder: ImageLoaderProvider,
    val featureComponents: FeatureComponents,
    val smsCodeServiceApi: SmsCodeServiceApi,
    val componentProvider: OptionsApiProvider,
)

internal object OnConfirmClickLogMessage : () -> String {
    override fun invoke(): String = "onPaymentDetailsClick"
}
