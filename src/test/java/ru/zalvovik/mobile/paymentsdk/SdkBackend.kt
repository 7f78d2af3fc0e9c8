package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import ru.zalvovik.mobile.paymentsdk.internal.AnnouncementsApi
import ru.zalvovik.mobile.paymentsdk.internal.ApiKeyCipher
import ru.zalvovik.mobile.paymentsdk.internal.DbProvider
import ru.zalvovik.mobile.paymentsdk.internal.DbProviderFactory
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.NetworkModule
import ru.zalvovik.mobile.paymentsdk.internal.ServiceLocator
import ru.zalvovik.mobile.paymentsdk.internal.feature.splash.data.InitRequest
import stub.server.StubServer

/**
 * The one stand-in backend of the SDK's tests: the SDK keeps its first init for the whole process, so
 * every SDK test inits it the same way, against this server.
 */
object SdkBackend {

    const val API_KEY = "a2V5LTE=" // Base64 of the initialization key "key-1"

    val server: StubServer by lazy { StubServer().start() }

    /** The host's part: init from its Application. */
    fun initSdk(app: Application) {
        runCatching { WorkManager.initialize(app, Configuration.Builder().setExecutor(Executor { it.run() }).build()) }
        ZalvovikPaymentSdk.init(app, API_KEY, "hostapp", ZalvovikPaymentSdk.Server.Custom(server.baseUrl + "pcapi/", server.baseUrl))
    }

    /** The splash's device registration for [paymentId]; the identity is kept where the SDK keeps it. */
    fun registerDevice(paymentId: String): String = runBlocking {
        val identity = NetworkModule.instance.retrofit.create(AnnouncementsApi::class.java).initializeSdk(
            InitRequest(
                paymentId = paymentId,
                initializationKey = ApiKeyCipher().decrypt(InternalZalvovikPaymentSdk.apiKey),
                osVersion = "15", osName = "Android", idForVendor = "vendor-1", deviceModel = "robolectric",
                isRootModeEnabled = false, width = "1080", height = "1920", timeZone = "UTC", fingerprint = "fp",
            ),
        ).responseData!!.deviceIdentity
        ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler.token = identity
        identity
    }
}
