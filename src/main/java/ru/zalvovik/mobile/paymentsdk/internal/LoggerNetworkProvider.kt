/*
 * Each call builds a new LoggerNetworkDataSource, with a Retrofit proxy for LoggerNetworkApi taken
 * from the owner component and the owner's logger local data source.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LoggerNetworkProvider(private val owner: PaymentApiComponent) :
    () -> LoggerNetworkDataSource {

    override fun invoke(): LoggerNetworkDataSource {
        return LoggerNetworkDataSource(
            api = owner.retrofit.create(LoggerNetworkApi::class.java),
            loggerLocalDataSource = owner.loggerLocalDataSource.value
        )
    }

}
