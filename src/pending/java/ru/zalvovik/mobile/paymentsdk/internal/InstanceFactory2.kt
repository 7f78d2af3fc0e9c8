package ru.zalvovik.mobile.paymentsdk.internal

object InstanceFactory2 : () -> ApiServiceHolder<ContactsSdkApi> {

    /**
     * Creates a new holder on every call; this object caches nothing.
     */
    override operator fun invoke(): ApiServiceHolder<ContactsSdkApi> = ApiServiceHolder(NetworkModule.provide())
}
