package ru.zalvovik.mobile.paymentsdk.internal

internal class ServiceProvider(private val owner: ScreenDependencies2) :
    () -> PaymentApi3 {

    override fun invoke(): PaymentApi3 {
        // Every call asks Retrofit for a new PaymentApi3 proxy.
        return owner.requestStore.retrofit.create(PaymentApi3::class.java)
    }

}
