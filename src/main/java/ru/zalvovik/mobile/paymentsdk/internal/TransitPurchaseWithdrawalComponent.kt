package ru.zalvovik.mobile.paymentsdk.internal

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The transit purchase withdrawal screen's parts ([TransitPurchaseWithdrawalFragment]): the payment
 * and its announcements, the payment's summary repository (its start), the SDK's router and loggers.
 */
internal class TransitPurchaseWithdrawalComponent(
    val paymentSummary: PaymentSummary,
    val announcements: AnnouncementsResponse?,
    val parentPaymentDetailsViewModel: PaymentSummaryRepository,
    val paymentSettings: PaymentScreenDependencies,
    val loggingComponent: FeatureComponents,
)

/** The screen's state: the payment's details, the progress of its start, the announcements. */
internal data class TransitPurchaseWithdrawalViewState(
    val paymentInfoViewState: PaymentInfoViewState?,
    val isLoading: Boolean,
    val showAnnouncements: Boolean,
    val announcementsText: String,
)

internal object PaymentDetailsClickName : () -> String {
    override fun invoke(): String = "onPaymentDetailsClick"
}

internal object AnnouncementsClosedName : () -> String {
    override fun invoke(): String = "onAnnouncementsClosed"
}

/** The splash's `OpenTransitPurchaseWithdrawal`: the withdrawal's confirmation. */
internal class TransitPurchaseWithdrawalScreen(
    private val paymentSummary: PaymentSummary,
    private val announcements: AnnouncementsResponse?,
) : FragmentProvider2 {
    override fun createFragment(): Fragment = TransitPurchaseWithdrawalFragment().apply {
        arguments = bundleOf("ARG_PAYMENT_SUMMARY" to paymentSummary, "ARG_ANNOUNCEMENTS" to announcements)
    }
}

/** The payment's summary and starts (the SDK's Retrofit API) for [paymentId]. */
internal fun Fragment.paymentSummaryRepository(paymentId: String): PaymentSummaryRepository {
    val retrofit = NetworkModule.instance.retrofit
    return PaymentSummaryRepository(
        paymentId,
        retrofit.create(PaymentSummaryApi::class.java),
        retrofit.create(PaymentApi::class.java),
        ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
        MerchantInfoStorage(requireContext().applicationContext),
    )
}
