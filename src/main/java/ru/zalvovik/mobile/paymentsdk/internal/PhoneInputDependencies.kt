package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The phone input's parts ([PhoneInputFragment]): the payment, its chosen channel and announcements,
 * the SDK's router, loggers, payment API holder, validator and error mapper, and the code sender.
 */
internal class PhoneInputDependencies(
    val paymentId: String,
    val channel: PurchaseChannel,
    val summary: PaymentSummary,
    val announcements: AnnouncementsResponse?,
    val paymentSettings: PaymentScreenDependencies,
    val featureComponents: FeatureComponents,
    val paymentDependencies: MobileOperatorPaymentDependencies,
    val featureDependencies: FeatureDependencies,
    val interactorProvider: SplashComponent.SmsCodeServiceApiHolder,
)
