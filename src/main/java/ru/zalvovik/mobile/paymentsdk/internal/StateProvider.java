package ru.zalvovik.mobile.paymentsdk.internal;

/**
 * Interface which provides PaymentApi
 */
public interface StateProvider {

    /**
     * Supplies the PaymentApi to holders built with this provider, such as
     * PaymentDetailsDependencies.
     */
    PaymentApi getPaymentApi();
}
