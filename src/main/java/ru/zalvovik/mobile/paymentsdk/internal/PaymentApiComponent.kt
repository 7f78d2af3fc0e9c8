/*
 * A dependency container for the payment SDK. Retrofit is built eagerly when the component is
 * constructed, while the Json instance, the event bus and the network logger are created on first
 * use. The logger stores entries through a lazily opened local database source and sends them via
 * the shared context client on the IO dispatcher.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.content.Context

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.json.Json

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

import retrofit2.Retrofit

internal class PaymentApiComponent(
    application: Application,
    val contextClientHolder: ContextClientHolder,
    private val viewModelProvider: SdkViewModelProvider
) : DependencyContainer {

    val context: Context = application

    private val jsonLazy by lazy {
        Json {}
    }

    private val eventBusLazy by lazy {
        EventBusHolder.getInstance()
    }

    /**
     * Built at construction, so the SDK's server must already be set before the component is
     * created. getJson() works here only because jsonLazy is declared above this property; if it
     * were moved below, getJson() would hit an uninitialised delegate.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(InternalZalvovikPaymentSdk.server.baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(
            getJson().asConverterFactory(
                "application/json".toMediaType()
            )
        )
        .build()

    /**
     * Exposed as a Lazy, so the database helper is created only when value is first read, for
     * example by the logger.
     */
    val loggerLocalDataSource: Lazy<LoggerLocalDataSource> = lazy {
        LoggerLocalDataSource(LoggerDbHelper(context), getJson(), getDispatcher())
    }

    private val loggerLazy by lazy {
        NetworkLogger(loggerLocalDataSource, contextClientHolder.client, getDispatcher())
    }

    /**
     * The dispatcher is always the shared IO dispatcher and is not created per component.
     */
    override fun getDispatcher(): CoroutineDispatcher = SdkDispatcherProvider.ioDispatcher

    override fun getEventBus(): AppEventBus = eventBusLazy

    override fun getLogger(): AppLogger = loggerLazy

    fun getJson() = jsonLazy

    object Factory {
        /**
         * Each dependency of the component is itself fetched through ServiceLocator, using its own
         * key and creator.
         */
        fun create(): DependencyContainer = ServiceLocator.getComponent(
            key = PaymentApiComponent::class.java,
            factory = {
                PaymentApiComponent(
                    InternalZalvovikPaymentSdk.application,
                    ServiceLocator.getComponent(
                        ContextClientHolder::class.java,
                        MainServiceProvider
                    ),
                    ServiceLocator.getComponent(
                        SdkViewModelProviderImpl::class.java,
                        SdkViewModelProviderFactory
                    )
                )
            }
        )
    }
}
