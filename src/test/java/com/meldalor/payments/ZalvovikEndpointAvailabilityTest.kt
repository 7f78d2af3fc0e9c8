package com.meldalor.payments

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.impl.fon.domain.AppFeatures
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.payments.commons.domain.repository.ZalvovikEndpointAvailabilityRepository
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.UrlData
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * Before a deposit is handed to the payment SDK, the payment screen checks the SDK's server and
 * recognises redirects to the SDK's hosts, which come from the app's remote config.
 */
@RunWith(RobolectricTestRunner::class)
class ZalvovikEndpointAvailabilityTest {

    private val context: Context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    /** The SDK as the application initialised it: with this server URL (none before init). */
    private class SdkManager(override val getInitializedServerUrl: String?) : IZalvovikSdkManager {
        val saved = mutableListOf<UrlData?>()
        override fun initFromCache(context: Context) = Unit
        override fun saveAvailableZalvovikServers(context: Context, urlData: UrlData?) {
            saved += urlData
        }
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            error("${m.name} is not expected here")
        } as T

    /** The check's outcome goes to the click stream; here it is taken and dropped. */
    private val analytics = Proxy.newProxyInstance(IAnalyticsController::class.java.classLoader,
        arrayOf(IAnalyticsController::class.java)) { _, _, _ -> null } as IAnalyticsController

    private fun repository(sdkServerUrl: String?, sdkManager: SdkManager = SdkManager(sdkServerUrl)): ZalvovikEndpointAvailabilityRepository {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val features = AppFeatures(component.configController(), component.appMetaInfo(), unused<IDeviceInfo>())
        return ZalvovikEndpointAvailabilityRepository(features, sdkManager, context, analytics)
    }

    @After
    fun stop() = server.close()

    @Test
    fun sdkServerIsReachableOnlyWhenItsUrlAnswers() = runBlocking {
        val reachable = repository("${server.baseUrl}ping")
        assertEquals(None, reachable.zalvovikSdkServerAvailability.value)
        assertFalse(reachable.isZalvovikSdkServerAvailable())

        reachable.checkZalvovikSdkAvailability()
        assertEquals(Some(true), reachable.zalvovikSdkServerAvailability.value)
        assertTrue(reachable.isZalvovikSdkServerAvailable())

        // A server that does not answer 200, or an SDK not initialised yet, is a checked "no".
        for (url in listOf("${server.baseUrl}no-such-path", null)) {
            val repository = repository(url)
            repository.checkZalvovikSdkAvailability()
            assertEquals(Some(false), repository.zalvovikSdkServerAvailability.value)
            assertFalse(repository.isZalvovikSdkServerAvailable())
        }
    }

    @Test
    fun theEndpointCheckFindsTheSdkServerTheConfigListsAndRemembersIt() = runBlocking {
        val sdkManager = SdkManager(null)
        val repository = repository(null, sdkManager)

        // Probed on its own host and port; a server that never answered would be retried forever.
        withTimeout(20_000) { repository.checkZalvovikEndpoints() }

        val found = UrlData.parse("${server.baseUrl}pcapi/")
        assertEquals(found, repository.getAvailableZalvovikUrl())
        assertEquals(listOf(found), sdkManager.saved)
    }

    @Test
    fun redirectsBelongToTheSdkByTheirHostOnly() {
        val repository = repository(null)

        // The config lists the SDK at http://127.0.0.1:<port>/pcapi/.
        assertTrue(repository.isUrlBelongsZalvovik("https://127.0.0.1/pay/form?rid=42"))
        assertTrue(repository.isUrlBelongsZalvovik("HTTP://127.0.0.1:1/"))
        assertFalse(repository.isUrlBelongsZalvovik("https://pay.example.org/zalvovik/"))
        assertFalse(repository.isUrlBelongsZalvovik("not a url"))
        assertEquals(null, repository.getAvailableZalvovikUrl())
    }
}
