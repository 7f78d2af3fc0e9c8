package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.OtpIsRequiredRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.domain.PurchaseChannel
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The phone input of a payment to a mobile operator's account ([PhoneInputFragment]) for the chosen
 * [channel]: the typed number (without the leading 7) enables the main button once
 * [PhoneNumberValidator] takes it; [submitPhone] asks whether the channel needs a code: if so the code
 * goes to the customer and the code screen follows ([SmsCodeCase.MobileWithdrawal]), otherwise the
 * payment starts by the channel and the phone and its actions follow.
 */
internal class PhoneInputViewModel(
    private val paymentId: String,
    private val channel: PurchaseChannel,
    private val summary: PaymentSummary,
    private val announcement: AnnouncementsResponse?,
    @JvmField val navigator: AppRouter,
    loggerFactory: LoggerFactory,
    private val router: StateProvider,
    val repository: PhoneNumberValidator,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    val logger: ErrorHandler,
) : BaseViewModel2<PhoneInputViewState>() {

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

    suspend fun submitPhone() {
        val paymentApi = router.paymentApi
        val phone = CardNumbers.ensurePlusSeven(state.phoneNumber)
        val otpIsRequired = paymentApi.checkOtpRequired(paymentId, OtpIsRequiredRequest(channel.name)).responseData?.otpIsRequired == true
        if (otpIsRequired) {
            val fees = paymentApi.getFees(paymentId, channel.name).responseData
            val response = smsCodeServiceApi
                .sendPaymentMessage(paymentId, SendPaymentMessageRequest(pocketCode = null, channel = channel.name))
                .responseData!!
            updateState(PhoneInputErrorUpdater)
            navigator.navigateTo(
                SmsCodeScreen(
                    SmsCodeParams(
                        customerPhone = summary.customerPhone,
                        sendMessageResponse = response,
                        smsCodeCase = SmsCodeCase.MobileWithdrawal(phone, channel.name, summary.customerPhone, summary, fees),
                    ),
                ),
            )
        } else {
            paymentApi.startPocketPayment(
                paymentId,
                StartPocketRequest(
                    channel = channel.name, smsCode = null, rememberPocket = null, cybertonicaTid = null, customerPhone = phone,
                ),
            )
            navigator.navigateTo(PaymentScreenState(summary))
        }
    }
}
