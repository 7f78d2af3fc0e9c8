package ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain

import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/*
 * The payment manager API that PaymentAction.Success.setJoinedRequestData reads when it joins the
 * success URL with the payment's data. Marked as under development: nothing in the SDK calls it.
 */

@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
internal annotation class UnderdevelopmentZalvovikManagerApi

internal interface ZalvovikPaymentManagerDelegate {
    fun getManagerData(): ManagerData
    fun getManagerSubject(): ManagerSubject

    class ManagerData(val rawData: RawData)

    class RawData(val marketId: String?, val paymentId: AtomicReference<String?>)

    class ManagerSubject(val isVisible: AtomicBoolean)
}

internal const val REQUEST_MARKET_ID = "marketId"
internal const val REQUEST_PAYMENT_ID = "paymentId"
internal const val REQUEST_SIGNATURE = "signature"
internal const val REQUEST_IS_VISIBLE = "isVisible"
internal const val REQUEST_IS_VISIBLE_STATUS_1 = "1"
internal const val REQUEST_IS_VISIBLE_STATUS_0 = "0"

/** Runs [block] only when all three values are present. */
internal inline fun <A : Any, B : Any, C : Any, R> safeLet(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null

/** The entries as a URL query ("?k=v&..."), keys and values encoded; empty for no entries. */
internal fun Map<String, String>.asURLQuery(): String =
    if (isEmpty()) "" else entries.joinToString("&", prefix = "?") { (k, v) -> "${Uri.encode(k)}=${Uri.encode(v)}" }
