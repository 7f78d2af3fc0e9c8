/*
 * Holds logging dependencies: a list of AppLogger services and the application, kept as context.
 * It exposes settings, navigator and analytics, each built on first access by an initializer
 * object that receives the container itself. Factory.createSdk gets the container from
 * ServiceLocator under its class key. DefaultSdkCreator builds it from a NoOpLogger, the logger of
 * PaymentApiComponent, and InternalZalvovikPaymentSdk.application read at creation time.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.content.Context

internal class SdkLoggingContainer(
    val services: List<AppLogger>,
    application: Application,
) : FeatureComponents {

    internal object Factory {
        /**
         * Resolved through ServiceLocator under the SdkLoggingContainer class key, with
         * DefaultSdkCreator supplied to build it.
         */
        val createSdk: FeatureComponents
            get() = ServiceLocator.resolve(
                SdkLoggingContainer::class.java,
                DefaultSdkCreator
            )

        object DefaultSdkCreator : () -> SdkLoggingContainer {
            // The logger order is fixed: NoOpLogger first, then the payment API component's
            // logger.
            override fun invoke(): SdkLoggingContainer = SdkLoggingContainer(
                listOf(
                    NoOpLogger(),
                    PaymentApiComponent.Factory.create().logger
                ),
                InternalZalvovikPaymentSdk.application
            )
        }
    }

    companion object {
        /** The container's creator for the service locator, as the screens name it. */
        val DefaultSdkCreator: () -> SdkLoggingContainer
            get() = Factory.DefaultSdkCreator
    }

    val context: Context = application
    /**
     * Kotlin's lazy defaults to synchronized mode, so each initializer runs at most once even with
     * concurrent first reads. Properties never read are never built.
     */
    private val storageLazy: Lazy<LoggerSettings> = lazy(StorageLazyInit(this))
    private val networkLazy: Lazy<LoggerFactory> = lazy(NetworkLazyInit(this))
    private val analyticsLazy: Lazy<CompositeLogger> = lazy(AnalyticsLazyInit(this))

    override val settings: LoggerSettings
        get() = storageLazy.value
    override val navigator: LoggerFactory
        get() = networkLazy.value
    override val analytics: CompositeLogger
        get() = analyticsLazy.value
}
