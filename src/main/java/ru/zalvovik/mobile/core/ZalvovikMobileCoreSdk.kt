package ru.zalvovik.mobile.core

import ru.zalvovik.mobile.core.di.PaymentComponentRegistry
import ru.zalvovik.mobile.core.di.SingletonComponentRegistry

/**
 * Самая базовая настройка SDK. Позволяет проинициализировать базовый URL и хедер.
 *
 * @property baseUrl базовый url для запросов на сервер
 * @property sdkVersionHeader версия SDK
 * @property deviceIdentityProvider провайдер данных об устройстве
 * @property cybertonicaTidProvider провайдер данных поставщика услуг
 */
object ZalvovikMobileCoreSdk {

    /**
     * Volatile so values written by init are visible to threads that read them afterwards.
     */
    @Volatile
    internal var sdkVersionHeader: String? = null
    @Volatile
    internal var baseUrl: String = PROD_BASE_URL //NOSONAR
    @Volatile
    internal var deviceIdentityProvider: () -> String? = { null }
    @Volatile
    internal var cybertonicaTidProvider: suspend () -> String? = { null }

    fun init(
        baseUrl: String,
        sdkVersionHeader: String,
        deviceIdentityProvider: () -> String?,
        cybertonicaTidProvider: suspend () -> String?,
    ) {

        this.baseUrl = removeBackSlashFromTheEnd(baseUrl)
        this.sdkVersionHeader = sdkVersionHeader
        this.deviceIdentityProvider = deviceIdentityProvider
        this.cybertonicaTidProvider = cybertonicaTidProvider

        // Runs after the fields are assigned, so components built after the clear read the new
        // settings.
        SingletonComponentRegistry.clear()
        PaymentComponentRegistry.clear()
    }

    fun onPaymentClosed(paymentId: String) {
        // Releases only the components registered under this paymentId.
        PaymentComponentRegistry.release(paymentId)
    }

    fun iosInit(
        baseUrl: String,
        sdkVersionHeader: String,
        deviceIdentityProvider: () -> String,
        cybertonicaTidProvider: () -> String,
    ) {
        // Wraps the plain iOS callback into the suspend lambda that init expects.
        init(baseUrl, sdkVersionHeader, deviceIdentityProvider, { cybertonicaTidProvider.invoke() })
    }
}

private const val PROD_BASE_URL: String = "https://pay.paygate.example/pcapi/"

/**
 * Removes only one trailing slash: "a//" becomes "a/".
 */
private fun removeBackSlashFromTheEnd(value: String): String {
    return value.removeSuffix("/")
}
