/*
 * Builds PhoneMaskGraph on real OkHttp and Gson pieces aimed at a local StubServer, loads the
 * available phone formats and checks that PhoneInputWidget formats numbers with them; the second
 * test drives the widget with hand-made formats. setUp starts the server, builds a
 * LoadBalancerHolder from the server's config and waits until it is ready; tearDown stops the
 * holder's updates before closing the server. Server data is changed through its areas before the
 * graph asks for it, and the session proxy answers from an account opened on the server.
 * Interfaces the tests do not care about are answered by reflective proxies.
 */
package com.meldalor.core.phonemask

import android.app.Application
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputState
import com.meldalor.core.phonemask.impl.fon.ui.widget.PhoneInputWidget
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.app.di.PhoneMaskGraph
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.PhoneMaskArea
import stub.server.StubServer
import stub.server.accounts

/** The phone mask as PhoneMaskGraph wires it, loaded from the stand-in backend, and the phone input widget using it. */
@RunWith(RobolectricTestRunner::class)
class PhoneMaskGraphTest {

    /**
     * Assigned in setUp, so they can only be read inside tests and tearDown.
     */
    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()

    /**
     * Dynamic proxy answering by method name only; unmatched names give null.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
    /**
     * Answers the locale getters and getSysId; every other method returns null.
     */
    private val deviceInfo = stub<IDeviceInfo> { if (it == "getLocaleISO2") "en" else if (it == "getLocaleISO3") "eng" else if (it == "getSysId") 21 else null }

    /**
     * Material text input views need a Material Components theme on their context.
     */
    private fun widget() = PhoneInputWidget(ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light))

    @Before
    fun setUp() {
        server = StubServer().start()
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        // Adapts the shared Gson to the IJSONConverter interface the holder takes.
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null },
            OkHttpClient.Builder(), json, stub<IAppMetaInfo> { if (it == "isDebug") false else null }, app,
        )
        // Fails setup if the holder is not ready within 10 seconds.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        // Updates are stopped before the server closes, so no update is left aimed at a closed
        // server.
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun thePhoneMaskLoadedFromTheServerFormatsANumberTypedInTheWidget() {
        // Removes the first country on the server, so the loaded list starts with BY followed by
        // KZ.
        server.area<PhoneMaskArea>().countries.removeAt(0)
        val account = server.accounts.create("lena@example.com", "pw-1")
        val session = server.accounts.openSession(account)
        // Both the plain and the OrFail getters answer from the opened session.
        val proxy = stub<ISessionNetworkingProxy> {
            when (it) { "getFsid", "getFsidOrFail" -> session.fsid; "getClientId", "getClientIdOrFail" -> session.clientId; else -> null }
        }
        // The graph gets each dependency through a provider lambda; the OkHttp builder carries
        // RequestTagsInterceptor.
        val graph = PhoneMaskGraph(
            { OkHttpClient.Builder().addInterceptor(RequestTagsInterceptor()) }, { GsonBuilder() }, { holder }, { proxy },
            { clock }, { deviceInfo },
        )

        // The cast fails the test if loading did not succeed.
        val formats = (graph.phoneMaskRepository().availablePhoneFormats.blockingGet() as FallibleInstance.Success).instance

        assertEquals(listOf("BY", "KZ"), formats.map { it.iso })
        val widget = widget()
        // Uses the first loaded format, BY, so the typed nine digits group as 2-3-2-2.
        widget.acceptState(PhoneInputState.InputPhoneCode(formats.first(), isSingleMode = false)) {}
        widget.phoneEt.setText("291234567")
        assertEquals("29 123-45-67", widget.phoneEt.text.toString())
    }

    @Test
    fun onlyAChoosableCodeOpensTheChooserAndANewCodeReplacesTheFormatter() {
        val russia = PhoneFormat("+7", 10, 10, "RU", "RU")
        val belarus = PhoneFormat("+375", 9, 9, "BY", "BY")
        val widget = widget()
        var chooserOpened = 0

        // In single mode the code overlay does not open the chooser: the count stays 0.
        widget.acceptState(PhoneInputState.InputPhoneCode(russia, isSingleMode = true)) { chooserOpened++ }
        widget.phoneCodeOverlayV.performClick()
        assertEquals(0, chooserOpened)

        // With isSingleMode false a click calls the chooser callback once, and the Belarusian
        // formatter replaces the Russian one.
        widget.acceptState(PhoneInputState.InputPhoneCode(belarus, isSingleMode = false)) { chooserOpened++ }
        widget.phoneCodeOverlayV.performClick()
        assertEquals(1, chooserOpened)
        widget.phoneEt.setText("291234567")
        assertEquals("29 123-45-67", widget.phoneEt.text.toString())

        // No code to offer: the code field is emptied and hidden, the phone field keeps its formatter.
        widget.phoneCodeEt.setText("+375")
        widget.acceptState(PhoneInputState.Empty) { chooserOpened++ }
        assertEquals("", widget.phoneCodeEt.text.toString())
        assertEquals(View.GONE, widget.phoneCodeIl.visibility)
        // The dash typed is dropped and the digits are still grouped the Belarusian way.
        widget.phoneEt.setText("29-1234567")
        assertEquals("29 123-45-67", widget.phoneEt.text.toString())
    }
}
