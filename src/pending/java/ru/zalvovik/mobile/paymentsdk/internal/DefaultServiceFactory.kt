package ru.zalvovik.mobile.paymentsdk.internal

internal object DefaultServiceFactory : () -> Any {

    /**
     * Calls NetworkModule.sessionProvider() and builds a new DefaultService on every invocation.
     */
    override fun invoke(): Any {
        return DefaultService(
            sessionProvider = NetworkModule.sessionProvider()
        )
    }
}
