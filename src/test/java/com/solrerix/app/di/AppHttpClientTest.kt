/*
 * Builds the app's OkHttp client from a BettingAppComponent pointed at a local StubServer, sends
 * one tagged JSON POST through it, and checks what actually leaves the client. A network
 * interceptor added last records the request after the component's own interceptors have rewritten
 * it, so the recorded body and headers are the final ones. Every expected value is read back from
 * the same component's graphs (device info, theme manager, app meta info), so the test does not
 * fix any device, theme or version value itself.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.core.network.api.network.tag.RequestTag
import com.meldalor.core.network.api.network.tag.RequestTags
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.AuthApi
import stub.server.StubServer

/**
 * The app's HTTP client as its data sources get it: every request names the app (User-Agent), and
 * a request's tags are carried out on its JSON body (device fields, theme, then the signature over
 * all of it), as the committed interceptor factories make them.
 */
@RunWith(AppTestRunner::class)
class AppHttpClientTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set right after the component is made, so anything it builds afterwards
     * targets this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun tearDown() {
        // JUnit makes a new instance for each test, so each test starts and closes its own server.
        server.close()
    }

    @Test
    fun aTaggedRequestGoesWithTheDeviceFieldsAndThemeSignedAndTheAppsUserAgent() {
        val sent = mutableListOf<Request>()
        // This interceptor is added after whatever the component's builder already holds, so it
        // runs after them and sees the rewritten request.
        val client = component.httpClientBuilder().addNetworkInterceptor { chain ->
            sent += chain.request()
            chain.proceed(chain.request())
        }.build()
        // The tags ask for the device fields and the theme to be added to the body, and for the
        // result to be signed with the given password.
        val tags = RequestTags(RequestTag.ModifyBody.IncludeDeviceInfo, RequestTag.ModifyBody.IncludeTheme,
            RequestTag.ModifyBody.SignWithPassword("secret".toCharArray()))
        val body = """{"login":"client@example.com","lang":"de"}""".toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(server.baseUrl + "client/restorePassword/createProcess").post(body)
            .tag(RequestTags::class.java, tags).build()).execute().close()

        val request = sent.single()
        // The body comes from the recorded request, so it is the rewritten JSON rather than the
        // two-field body that was posted.
        val json = Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        val fields = JsonParser.parseString(json).asJsonObject
        val device = component.applicationGraph.deviceInfoProvider.get()
        assertEquals(device.sysId, fields["sysId"].asInt)
        assertEquals(device.deviceId, fields["deviceId"].asString)
        assertEquals(device.requestPlatform, fields["platform"].asString)
        // A field the body has already is kept.
        assertEquals("de", fields["lang"].asString)
        assertEquals(component.splashGraph.themeManager().themeId, fields["theme"].asString)
        // The signature is checked over the final JSON text, so it has to cover the added device
        // fields and theme.
        assertTrue(AuthApi.signed(json, "secret"))
        val meta = component.appMetaInfo()
        // Only the prefix is checked: applicationId, a slash, versionName, then " (Android ".
        // Anything after that is free.
        assertTrue(request.header("User-Agent")!!.startsWith("${meta.applicationId}/${meta.versionName} (Android "))
    }
}
