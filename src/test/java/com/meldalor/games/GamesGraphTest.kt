/*
 * Builds GamesGraph from providers whose collaborators are proxies answering by method name. The
 * content and HTTP holder come from TopGraphFixture, whose server area each test seeds with CMS
 * entries before fetching a use case. Streams are read once with a ten-second timeout. Two tests
 * flip the debug field mid-test; the flip takes effect because the proxy reads that field on every
 * call. The fixture is closed after every test.
 */
package com.meldalor.games

import android.net.Uri
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.solrerix.app.di.GamesGraph
import com.solrerix.app.di.TopGraphFixture
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ContentArea

/** The quick games' lobby and product addresses and the lottery's address, through the games graph on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class GamesGraphTest {

    private val fixture = TopGraphFixture()

    /**
     * The proxy ignores the call's arguments and answers from the method name alone. Names the
     * lambda does not match return null.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * The debug flag is a var read inside the isDebug answer. Setting it during a test changes
     * what later calls return.
     */
    private var debug = false
    private val clientId: Long? = 4242L
    private val fsid = "fsid-1"

    /**
     * Each Provider lambda builds a fresh object on every get(). Only the fixture's holder and
     * content are shared between graph parts.
     */
    private val graph = GamesGraph(
        Provider { OkHttpClient.Builder() }, Provider { GsonBuilder() }, Provider { fixture.holder },
        Provider { stub<ISessionNetworkingProxy> { if (it == "getFsid") fsid else null } },
        Provider { object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() } },
        Provider { stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getDeviceId" -> "dev-7"; "getLocaleISO2" -> "en"; else -> null } } },
        Provider {
            // getRxClientId never emits. The client id "4242" seen in the lottery address
            // therefore comes from getClientId.
            stub<IProfileController.Watcher> {
                when (it) { "getRxClientId" -> Observable.never<Optional<Long>>(); "getClientId" -> clientId; else -> null }
            }
        },
        Provider { stub<ISessionController.Watcher> { if (it == "getFsid") fsid else null } },
        Provider { fixture.content },
        Provider { stub<IAppMetaInfo> { if (it == "isDebug") debug else null } },
        Provider {
            stub<ILocaleManager> {
                // The German locale is why the lottery address carries lang "de". The quick-game
                // product URLs take the language passed to the use case instead.
                when (it) { "getRxLocale" -> Observable.just(Locale("de")); "getLocale" -> Locale("de"); else -> null }
            }
        },
    )

    @After
    fun tearDown() = fixture.close()

    /**
     * The timeout turns a stream that never emits into a test failure instead of a hang.
     */
    private fun <T : Any> Observable<T>.first(): T = timeout(10, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun theLobbyOfAKnownProductComesFromTheServerAndAnUnknownOneGivesNone() {
        val uc = graph.quickGamesUCProvider.get()
        // A known alias yields Some with the server's lobby address.
        val lobby = uc.getQuickGameUrl("quickgames").first()
        assertTrue(lobby.toString(), (lobby as Some).value.startsWith("https://games.example/lobby"))
        // The server's logic error carries no address: the screen gets no URL rather than a failure.
        assertEquals(None, uc.getQuickGameUrl("roulette").first())
    }

    @Test
    fun theNativeLobbyListsThePublishedProductsOfTheCmsBySortOrder() {
        val content = fixture.server.area<ContentArea>()
        // The CMS entries are sorted by sortOrder ascending, so dice (1.0) comes before crash
        // (2.0). Keno is left out because "published" is false. Dice has no "isNew" key, so the
        // list expects false for it.
        content.put("Content.QuickGames.Product", "crash", mapOf("caption" to "Crash", "provider" to "1", "sortOrder" to 2.0, "isNew" to true))
        content.put("Content.QuickGames.Product", "dice", mapOf("caption" to "Dice", "provider" to "1", "sortOrder" to 1.0))
        content.put("Content.QuickGames.Product", "keno", mapOf("caption" to "Keno", "provider" to "5", "sortOrder" to 0.5, "published" to false))
        val products = graph.getQuickGamesProductsUCProvider.get().invoke().timeout(10, TimeUnit.SECONDS).blockingGet()
        // The cast fails the test if the use case returned anything but Success.
        val list = (products as com.meldalor.core.api.data.FallibleInstance.Success).instance
        assertEquals(listOf("dice" to false, "crash" to true), list.map { it.alias to it.isNew })
        assertEquals("Dice", list.first().caption)
    }

    @Test
    fun aGameProductOpensFromTheGameServerButALotteryProductFromTheLotterySetting() {
        fixture.server.area<ContentArea>().put("Content.Setting", "lotteryFrameUrl", mapOf("value" to "https://lottery.example/frame"))
        val uc = graph.getQuickGameProductUrlUCProvider.get()

        // With provider "1" and true passed, the URL has path /crash/play and carries theme=dark
        // and the passed language.
        val game = Uri.parse(uc.invoke("en", "crash", "1", true, Some(4242L)).timeout(10, TimeUnit.SECONDS).blockingGet())
        assertEquals("/crash/play", game.path)
        assertEquals("dark", game.getQueryParameter("theme"))
        assertEquals("en", game.getQueryParameter("lang"))

        // Provider "5" is the lottery: alias and theme are not used, the client id is.
        val lottery = Uri.parse(uc.invoke("en", "crash", "5", true, Some(77L)).timeout(10, TimeUnit.SECONDS).blockingGet())
        // The lottery URL's host comes from the lotteryFrameUrl setting, and the client id is
        // taken from the Some passed in.
        assertEquals("lottery.example", lottery.host)
        assertEquals("77", lottery.getQueryParameter("clientId"))
        assertEquals("true", lottery.getQueryParameter("quickGame"))
        assertEquals("en", lottery.getQueryParameter("lang"))
    }

    @Test
    fun aDebugBuildPrefersTheLotteryTestFrame() {
        val content = fixture.server.area<ContentArea>()
        content.put("Content.Setting", "lotteryFrameUrl", mapOf("value" to "https://lottery.example/frame"))
        content.put("Content.Setting", "lotteryFrameTestUrl", mapOf("value" to "https://test-lottery.example/frame"))
        // The flag is set before the use case is fetched. The proxy reads the field at call time
        // either way.
        debug = true
        assertEquals("test-lottery.example", Uri.parse((graph.lotteryUCProvider.get().rxLotteryUrl.first() as Some).value).host)
    }

    @Test
    fun theLotteryAddressCarriesTheSessionAndDebugBuildsFallBackFromABlankTestFrame() {
        val content = fixture.server.area<ContentArea>()
        content.put("Content.Setting", "lotteryFrameUrl", mapOf("value" to "https://lottery.example/frame"))
        // The test frame is an empty string, so it counts as blank.
        content.put("Content.Setting", "lotteryFrameTestUrl", mapOf("value" to ""))
        val url = Uri.parse((graph.lotteryUCProvider.get().rxLotteryUrl.first() as Some).value)
        assertEquals("lottery.example", url.host)
        // The lottery address carries lang, system id, device id, session fsid and client id.
        assertEquals(listOf("de", "21", "dev-7", fsid, "4242"),
            listOf("lang", "sysId", "deviceId", "fsid", "clientId").map { url.getQueryParameter(it) })
        // This lottery address carries no quickGame parameter, unlike the one built for a
        // quick-game product.
        assertEquals(null, url.getQueryParameter("quickGame"))

        // A debug build takes the regular frame while the test frame is blank.
        debug = true
        assertEquals("lottery.example", Uri.parse((graph.lotteryUCProvider.get().rxLotteryUrl.first() as Some).value).host)
    }
}
