/*
 * Fetches one payment's details and legal information over HTTP. Each call is a GET to a path that
 * starts with /payment/, then the constructor's id, then a fixed suffix.
 */
package ru.zalvovik.mobile.core.paymentdetails.data

import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.paymentdetails.domain.LegalInfo
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetail
import ru.zalvovik.mobile.core.paymentdetails.domain.PaymentDetailsRepository
import kotlin.reflect.typeOf

public class PaymentDetailsRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient,
) : PaymentDetailsRepository {

    override suspend fun getPaymentDetails(): List<PaymentDetail> {
        // With id "42" the path is /payment/42/paymentDetails. typeOf passes List<PaymentDetail>
        // with its element type kept, not an erased List.
        return zalvovikHttpClient.get(
            "/payment/$paymentId/paymentDetails",
            emptyMap(),
            null,
            typeOf<List<PaymentDetail>>(),
        )
    }

    override suspend fun getLegalInfo(): LegalInfo {
        return zalvovikHttpClient.get(
            "/payment/$paymentId/legalInformation",
            emptyMap(),
            null,
            typeOf<LegalInfo>(),
        )
    }
}
