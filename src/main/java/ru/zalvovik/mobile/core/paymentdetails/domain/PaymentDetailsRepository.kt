/*
 * Suspending reads of payment details and legal information; neither takes arguments.
 */
package ru.zalvovik.mobile.core.paymentdetails.domain

public interface PaymentDetailsRepository {

    public suspend fun getPaymentDetails(): List<PaymentDetail>

    public suspend fun getLegalInfo(): LegalInfo

}
