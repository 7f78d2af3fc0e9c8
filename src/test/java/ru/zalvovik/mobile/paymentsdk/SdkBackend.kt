package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.meldalor.payments.commons.ZalvovikSdkManager
import com.solrerix.core.common.data.UrlData
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper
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

    const val API_KEY = "a2V5LTE=" // Base64 of the initialization key "key-1": the host app's merchant key

    val server: StubServer by lazy { StubServer().start() }

    /**
     * The host's part: init from its Application, as the host app does at a start after its payments
     * screen found this server (its SDK manager, with its merchant key and back-link scheme). The
     * SDK's process state (service locator, session
     * dependencies, device token, anti-fraud) outlives a test, so a payment an earlier test left
     * loading would still be making requests and setting that state: its requests end first (the
     * server quiet for a while), then the SDK's own release path drops its session.
     */
    fun initSdk(app: Application) {
        runCatching { WorkManager.initialize(app, Configuration.Builder().setExecutor(Executor { it.run() }).build()) }
        ZalvovikSdkManager().run {
            saveAvailableZalvovikServers(app, UrlData.parse(server.baseUrl + "pcapi/"))
            initFromCache(app)
        }
        awaitQuiet()
        InternalZalvovikPaymentSdk.release()
    }

    /** Waits until the server has had no request for [quietMs], letting the main looper run meanwhile. */
    fun awaitQuiet(quietMs: Long = 700, timeoutMs: Long = 30_000) {
        val until = System.currentTimeMillis() + timeoutMs
        var served = server.log.size
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() - since < quietMs && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            if (server.log.size != served) {
                served = server.log.size
                since = System.currentTimeMillis()
            }
        }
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
