package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/**
 * Input of the SMS code screen: where the code went, the send answer (resend delay) and the
 * confirmation flow the code belongs to.
 */
@Parcelize
internal data class SmsCodeParams(
    val customerPhone: String,
    val sendMessageResponse: SendMessageResponse,
    val smsCodeCase: SmsCodeCase,
) : Parcelable
