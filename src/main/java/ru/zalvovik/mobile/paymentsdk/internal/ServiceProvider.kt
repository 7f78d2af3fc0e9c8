package ru.zalvovik.mobile.paymentsdk.internal

internal class ServiceProvider(private val owner: MobileOperatorPaymentDependencies) :
    () -> PaymentApi {

    override fun invoke(): PaymentApi {
        // Every call asks Retrofit for a new PaymentApi proxy.
        return owner.requestStore.retrofit.create(PaymentApi::class.java)
    }

}
