package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.FeesResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/**
 * The phone input of a payment to a mobile operator's account ([PhoneInputFragment]) for the chosen
 * [channel]: the typed number (without the leading 7) enables the main button once
 * [PhoneNumberValidator] takes it; [submitPhone] runs [SendPaymentMessageAction]:
 * if the channel needs a code, the code goes to the customer and the code screen follows
 * ([SmsCodeCase.MobileWithdrawal]), otherwise the payment starts by the channel and the phone and its
 * actions replace the input.
 */
internal class PhoneInputViewModel(
    val paymentId: String,
    val channel: PurchaseChannel,
    val summary: PaymentSummary,
    private val announcement: AnnouncementsResponse?,
    @JvmField val navigator: AppRouter,
    loggerFactory: LoggerFactory,
    private val router: StateProvider,
    val repository: PhoneNumberValidator,
    val smsCodeServiceApi: SmsCodeServiceApi,
    val logger: ErrorHandler,
) : BaseViewModel<PhoneInputViewState>() {

    @JvmField val eventLogger: TaggedLogger = loggerFactory.createLogger("PhoneInputViewModel")

    override fun createInitialState() = PhoneInputViewState(
        paymentInfoViewState = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary),
        hasAnnouncements = !announcement?.text.isNullOrBlank(),
        showAnnouncements = !announcement?.text.isNullOrBlank(),
        announcements = announcement?.text.orEmpty(),
        phoneNumber = "",
        operatorIconUrl = summary.channelIcon.orEmpty(),
        isMainButtonEnabled = false,
        showRetryScreen = false,
        loaderViewState = LoaderViewState.Loaded,
    )

    /** Asks whether the channel needs a code and starts the payment, as [SendPaymentMessageAction] does. */
    val phoneConfirmation: PhoneConfirmation by lazy { PhoneConfirmation(paymentId, router.paymentApi) }

    /** The channel's fees, which the code screen's case carries; asked for on submit. */
    var fees: FeesResponse? = null

    suspend fun submitPhone() {
        fees = router.paymentApi.getFees(paymentId, channel.name).responseData
        SendPaymentMessageAction(this)()
    }
}
