package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

/**
 *
 * Входные параметры для экрана статуса платежа
 *
 * @property icon id ресурса - иконка
 * @property iconTint цвет иконки
 * @property title заголовок экарана
 * @property message сообщение на экране
 * @property additionalMessage вспомогательное сообщение на экране
 * @property statusCase состояние платежа
 * @property paymentSummary детали платежа
 */
@Parcelize
internal data class StatusParams(
        @DrawableRes val icon: Int,
        @ColorInt val iconTint: Int?,
        val title: TextResource,
        val message: TextResource,
        val additionalMessage: TextResource = TextResource.Res(R.string.cp_empty),
        var statusCase: StatusCase,
        val paymentSummary: PaymentSummary?,
        val sbpPaymentDetails: SbpPaymentDetails? = null,
        val transferMessage: String? = null,
        val hideSbpLogo: Boolean = false
) : Parcelable
