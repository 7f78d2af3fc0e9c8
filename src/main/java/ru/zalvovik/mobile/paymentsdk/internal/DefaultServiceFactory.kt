package ru.zalvovik.mobile.paymentsdk.internal

internal object DefaultServiceFactory : () -> Any {

    /**
     * Reads NetworkModule.instance and builds a new DefaultService on every invocation.
     */
    override fun invoke(): Any {
        return DefaultService(
            sessionProvider = NetworkModule.instance
        )
    }
}
