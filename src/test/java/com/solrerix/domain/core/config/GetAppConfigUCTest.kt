/*
 * Runs GetAppConfigUC against AppConfigRepository, which is built from a remote config source over
 * OkHttp, a local source the test can write to and clear, and the build's internal config. A
 * StubServer answers the remote loads. Each test first saves an ExternalConfig whose configUrls
 * point at the server, which tells the remote source where to load from, and the server's
 * ConfigArea records each file name it serves in fetched. The first test counts those fetches to
 * show that the result is kept after one load and loaded again on forceUpdate. The second makes
 * the load fail and checks each fallback in turn.
 */
package com.solrerix.domain.core.config

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.solrerix.core.common.converter.JSONConverter
import com.solrerix.core.common.dispatchers.DispatchersProvider
import com.solrerix.data.core.config.impl.AppConfigRepository
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigLocalDataSource
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigRemoteDataSource
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper
import com.solrerix.data.core.config.impl.datasource.internal.IInternalConfigDataSource
import com.solrerix.data.core.config.impl.datasource.internal.InternalConfigDataSource
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper
import com.solrerix.data.device.info.impl.DeviceInfoRepository
import com.solrerix.domain.core.config.impl.GetAppConfigUC
import com.solrerix.domain.core.config.model.ExternalConfig
import com.solrerix.domain.core.config.model.exception.GetAppConfigException
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.StubServer

/**
 * The new-style app config: the remote config is loaded from the config hosts the stored config
 * names, opened, mapped with the build's own values and kept; a failed load falls back to the
 * config saved last.
 */
@RunWith(RobolectricTestRunner::class)
class GetAppConfigUCTest {

    /**
     * The server starts in a field initializer. JUnit creates a new instance for each test, so
     * each test gets its own server, and stop closes it.
     */
    private val server = StubServer().start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dispatchers = DispatchersProvider()
    /**
     * There is one shared local source: the test writes through it and the use case reads through
     * the same object.
     */
    private val localDataSource =
        ExternalConfigLocalDataSource(context, ExternalConfigMapper(), dispatchers, JSONConverter())
    /**
     * internal defaults to the build's InternalConfigDataSource. The second test passes an object
     * that returns a fixed config instead, to change the build's addresses.
     */
    private fun useCase(internal: IInternalConfigDataSource = InternalConfigDataSource(context, dispatchers)) = GetAppConfigUC(
        AppConfigRepository(
            ExternalConfigRemoteDataSource(
                dispatchers,
                OkHttpClient.Builder(),
                ConfigDecryptor(),
                ExternalConfigMapper(),
                JSONConverter(),
            ),
            localDataSource,
            internal,
            AppConfigMapper(),
        ),
        DeviceInfoRepository(DeviceOf()),
    )
    /**
     * Repeated calls within one test go through this same use case instance.
     */
    private val getAppConfigUC = useCase()

    @After
    fun stop() = server.close()

    @Test
    fun configIsLoadedFromTheConfigHostsOnceAndAgainWhenForced() = runBlocking {
        // configUrls names the host and file the remote source loads. The assertion below expects
        // the server to record "bkc.crt" as served.
        localDataSource.saveConfig(ExternalConfig(configUrls = listOf("${server.baseUrl}android/bkc.crt")))
        val fetched = server.area<ConfigArea>().fetched

        val config = getAppConfigUC()

        // siteBaseUrl drops the trailing "/" of baseUrl, while staticUrl is baseUrl with "static"
        // appended.
        assertEquals(server.baseUrl.removeSuffix("/"), config.siteBaseUrl)
        assertEquals("${server.baseUrl}static", config.staticUrl)
        assertEquals(listOf("bkc.crt"), fetched)

        // A second call without forceUpdate loads nothing, so fetched still holds one name.
        getAppConfigUC()
        assertEquals(1, fetched.size)

        // forceUpdate = true loads again, so fetched grows to two names.
        getAppConfigUC(forceUpdate = true)
        assertEquals(2, fetched.size)
    }

    @Test
    fun failedLoadUsesTheConfigSavedLastAndWithoutOneFails() = runBlocking {
        // unknown.crt is a file the test expects the server not to serve, so the load fails and
        // the saved staticUrl is expected back.
        localDataSource.saveConfig(
            ExternalConfig(
                requestTimeout = 1_200L,
                configUrls = listOf("${server.baseUrl}android/unknown.crt"),
                staticUrl = "http://stored.example/static/",
            )
        )

        assertEquals("http://stored.example/static", getAppConfigUC().staticUrl)

        // Clearing the config set by hand leaves the stored one to fall back on.
        localDataSource.saveManuallyDefinedConfig(null)
        // Even when forced, the load fails again and the result still falls back to the stored
        // config.
        assertEquals("http://stored.example/static", getAppConfigUC(forceUpdate = true).staticUrl)

        // With none stored, the build's own addresses are asked and their failure comes back.
        context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // Starts from the build's own config and swaps only the addresses and the timeout, so the
        // rest stays as built. The preferences were cleared just before, so no stored config
        // remains.
        val build = InternalConfigDataSource(context, dispatchers).getConfig()
            .copy(configUrls = listOf("${server.baseUrl}android/unknown.crt"), requestTimeoutMillis = 1_200L)
        val error = runCatching {
            // Builds a fresh use case with this object as its internal source, then calls it with
            // forceUpdate.
            useCase(object : IInternalConfigDataSource { override suspend fun getConfig() = build })(forceUpdate = true)
        }.exceptionOrNull()

        // runCatching captures the thrown exception so the test can check its type instead of
        // failing on it.
        assertTrue(error is GetAppConfigException)
    }

    private class DeviceOf : IDeviceInfo {
        override fun getSysId() = 4
        override fun getDeviceId() = "device-1"
        override fun getLocaleISO2() = "en"
        override fun getLocaleISO3() = "eng"
        override fun getRequestPlatform() = "android"
        override fun getAppVersionCode() = 1
        override fun getAppVersionName() = "1.0"
        override fun getOsVersion() = "15"
        override fun getDeviceManufacturer() = "maker"
        override fun getDeviceModel() = "model"
        override fun getCarrier() = ""
        override fun isRooted() = false
        override fun getSberbankOnlineInstalled() = false
    }
}
