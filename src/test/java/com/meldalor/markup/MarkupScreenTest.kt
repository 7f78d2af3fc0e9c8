/*
 * Builds MarkupViewModel with a real FooterVMDelegate and ContentRepositoryRx, on top of a
 * LoadBalancerHolder that takes its hosts from the stub server's config. Scheduling, scopes,
 * locale and app features are in-test objects. markupScreen wires a fresh view model on each call
 * and returns its items once the main looper is idle. Each test therefore puts the CMS footer
 * first and then asks for a screen with a chosen text, footer config, locale and screen kind.
 */
package com.meldalor.markup

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.impl.fon.ui.FooterVMDelegate
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.markup.ui.viewmodel.MarkupViewModel
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.ui.core.common.vo.IImageVO
import com.welmedor.markuprenderer.commons.domain.parser.MarkupParser
import com.welmedor.markuprenderer.commons.ui.provider.MarkupViewObjectProvider
import com.welmedor.markuprenderer.commons.ui.vo.MarkupEntityVO
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The markup screen renders its text and, after it, the old footer built from the CMS's footer
 * entry and the config's footer settings.
 */
@RunWith(RobolectricTestRunner::class)
class MarkupScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StubServer().start()
    private val gson = Gson()
    /**
     * Assigned in init, where the holder is made ready before the content repository is built on
     * it.
     */
    private val holder: LoadBalancerHolder
    private val content: ContentRepositoryRx

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Trampoline runs scheduled work at once on the calling thread, so the view model's chains run
     * inside the test thread.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler = Schedulers.trampoline()
        override val computationScheduler = Schedulers.trampoline()
        override val uiScheduler = Schedulers.trampoline()
    }
    /**
     * The same three disposable containers serve every view model that a test creates.
     */
    private val scopes = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }

    init {
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // A config pointing at this server, parsed into ConfigDTO and served by the config
        // controller stub.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // The holder polls this server's hosts; the test fails here if it is not ready within 10
        // seconds.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        // The device stub answers system id 21 and both locale codes; every other call returns
        // null.
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        content = ContentRepositoryRx(
            context,
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null }, clock, device,
                com.meldalor.core.scopeMarketOf(null)),
            json, device, schedulers,
        )
    }

    @After
    fun close() {
        holder.stopUpdating()
        // A failure while closing the server is ignored.
        runCatching { server.close() }
    }

    /**
     * By default the footer is enabled and expanded, with a collapsed custom footer for the
     * responsible_gaming screen. It has one icon entry, with captions for English and Russian
     * only.
     */
    private fun footerConfig(isEnabled: Boolean = true, type: String? = "expanded") = IAppFeatures.Footer(
        isEnabled = isEnabled,
        type = type,
        customFooters = listOf(IAppFeatures.Footer.CustomFooter(screen = "responsible_gaming", type = "collapsed")),
        icons = listOf(IAppFeatures.Footer.FooterIcons(en = "Visa", el = null, ru = "Мир")),
    )

    /**
     * logo1's caption matches the English icon name and has a click URL, while logo2 matches only
     * the Russian one. The link with an empty caption tests skipping, and published false tests
     * hiding.
     */
    private fun putFooter(published: Boolean = true) {
        server.area<ContentArea>().put("Content.Footer", "footer", mapOf(
            "published" to published,
            "supportPhone" to "8 800 000-00-00",
            "email" to "support@example.com",
            "text1" to "18+",
            "topMenuLinks1" to listOf(
                mapOf("object" to mapOf("caption" to "Rules", "url" to "/rules")),
                mapOf("object" to mapOf("caption" to "", "url" to "/empty-caption")),
            ),
            "logo1" to mapOf("object" to mapOf("caption" to "Visa", "iconUrl" to "/img/visa.png", "url" to "https://visa.example")),
            "logo2" to mapOf("object" to mapOf("caption" to "Мир", "iconUrl" to "/img/mir.png")),
        ))
    }

    /**
     * The payload reaches the view model through SavedStateHandle under the "payload" key.
     */
    private fun markupScreen(
        text: String,
        footer: IAppFeatures.Footer = footerConfig(),
        locale: Locale = Locale.ENGLISH,
        screen: ScreenKind = ScreenKind.MARKUP,
    ): List<IViewObject> {
        val appFeatures = stub<IAppFeatures> {
            when (it) {
                "getFooter" -> footer
                "getSiteBaseUrl" -> "https://site.example"
                "getStaticUrl" -> "https://static.example"
                else -> null
            }
        }
        // The locale stream emits the given locale once.
        val localeManager = stub<ILocaleManager> { if (it == "getRxLocale") Observable.just(locale) else null }
        val urlFormatter = UrlFormatter()
        val footerDelegate = FooterVMDelegate(
            schedulers, scopes, localeManager, appFeatures, urlFormatter, content, ImageUrlFormatter(urlFormatter),
        )
        val viewModel = MarkupViewModel(
            SavedStateHandle(mapOf("payload" to MarkupPayload("Rules", text, screen))),
            scopes,
            schedulers,
            stub<ISponsorLogoProvider> { null },
            stub<IAppMetaInfo> { if (it == "getAppVariant") AppVariant.FON_RU else null },
            MarkupViewObjectProvider(MarkupParser()),
            stub<IFavoriteFlagLoaderProvider> { null },
            footerDelegate,
        )
        // Idling runs posted main-thread work so items holds its settled list; the !! fails if no
        // value was ever set.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.items.value!!
    }

    @Test
    fun `the markup screen shows its text and then the footer from the CMS`() {
        putFooter()
        val items = markupScreen("Bets are accepted until the event starts.")

        // The text comes first, then a horizontal divider, and the footer is last.
        assertTrue(items.first() is MarkupEntityVO.Text)
        val footer = items.last() as FooterVO
        assertTrue(items[items.size - 2] is DividerVO.Horizontal)
        assertTrue(footer.isExpanded)
        // The footer's text values are read by calling get with the context.
        assertEquals("8 800 000-00-00", footer.footerContactsVO!!.phone[context])
        assertEquals("support@example.com", footer.footerContactsVO!!.email[context])
        assertEquals("18+", footer.footerInfoVO!!.age[context])
        // The link without a caption is skipped; the other resolves against the site.
        assertEquals(listOf("Rules" to "https://site.example/rules"),
            footer.footerLinksVO.column1Links!!.map { it.text[context] to it.url })
        // Only the logo named for the language is kept, its icon resolved against the static host.
        assertEquals(1, footer.listOfLogos.size)
        assertTrue((footer.listOfLogos.single().logoUrl as IImageVO.Url).toString().contains("https://static.example/img/visa.png"))
        // The click URL comes back with a trailing slash that the CMS value lacks.
        assertEquals("https://visa.example/", footer.listOfLogos.single().clickUrl)
    }

    @Test
    fun `the screen's own footer type wins over the global one, and other languages lose the logos`() {
        putFooter()
        // No icon entry names German, so no logo is kept. The responsible gaming screen's custom
        // collapsed type replaces the global expanded one.
        val footer = markupScreen("Text", locale = Locale.GERMAN, screen = ScreenKind.RESPONSIBLE_GAMING).last() as FooterVO

        assertEquals(false, footer.isExpanded)
        assertTrue(footer.listOfLogos.isEmpty())
    }

    @Test
    fun `no footer when the CMS's footer is unpublished or the config switches it off`() {
        // The CMS's entries are kept once read, so the unpublished footer is put first.
        putFooter(published = false)
        // Both calls expect no footer: the first because the entry is unpublished, the second with
        // the footer also disabled in the config.
        assertTrue(markupScreen("Text").none { it is FooterVO })
        assertTrue(markupScreen("Text", footer = footerConfig(isEnabled = false)).none { it is FooterVO })
    }

    @Test
    fun `a footer type the app does not know switches the footer off`() {
        putFooter()
        // "sideways" is a footer type the app does not know.
        assertTrue(markupScreen("Text", footer = footerConfig(type = "sideways")).none { it is FooterVO })
    }

    @Test
    fun `empty markup gets no footer, and the loading placeholder is replaced`() {
        putFooter()
        // Empty text yields an empty list, with neither a footer nor a loading or problem item.
        val items = markupScreen("")

        assertTrue(items.isEmpty())
        assertNull(items.firstOrNull { it is SponsorLoadingVO || it is ProblemStateVO })
    }
}
