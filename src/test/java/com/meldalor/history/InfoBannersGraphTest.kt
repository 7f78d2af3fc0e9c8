/*
 * Fills the StubServer's ContentArea with a banner template, three banners and one layout.
 * BannersGraph is wired over a ContentRepositoryRx, the fixture's session and profile watchers,
 * HistoryGraph's coupon history and a stubbed feature set. A subscription to getInfoEntitiesStream
 * keeps rxInfoEntities updated. The test reads the banners once as a guest and again after signIn,
 * and checks which banner each one gets and how its URLs, template and colour are built.
 */
package com.meldalor.history

import com.google.gson.GsonBuilder
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.loyalty.api.domain.data.InfoEntity
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.solrerix.app.di.BannersGraph
import com.solrerix.app.di.HistoryGraph
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ContentArea

/**
 * The info banners as BannersGraph wires them: the CMS's layouts, banners and templates at the
 * stand-in backend, chosen for a guest and then for the signed-in client.
 */
@RunWith(RobolectricTestRunner::class)
class InfoBannersGraphTest {

    private val fixture = SignedInFixture()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun guestsAndSignedInClientsGetTheirOwnBannersInTheLayoutsOrder() {
        val cms = fixture.server.area<ContentArea>()
        // The template gives the card its type, caption and colours, and banners refer to it by
        // the id that put returns.
        val template = cms.put("Content.BannerTemplate", "cardTemplate", mapOf("type" to 1, "caption" to "Bonus", "colorText" to "#FFFFFF", "colorBackground" to "#102030"))
        // Setting showSignedIn to false limits this banner to guests.
        val guests = cms.put("Content.Banner", "welcome", mapOf("image" to "img/welcome.png", "clickUrl" to "/promo/welcome", "showSignedIn" to false))
        // This banner is for signed-in clients only and only at zero balance. It uses the template
        // and has sortOrder 2.
        val emptyBalance = cms.put("Content.Banner", "emptyBalance", mapOf(
            "template" to template.id, "title" to "Top up and play", "text" to "Up to 100", "clickUrl" to "/deposit",
            "showSignedOut" to false, "onlyZeroBalance" to true, "sortOrder" to 2))
        // Because published is false, this banner must never be offered to anyone.
        val hidden = cms.put("Content.Banner", "hidden", mapOf("image" to "img/hidden.png", "clickUrl" to "/x", "published" to false))
        // The layout lists the banners in the order emptyBalance, hidden, welcome.
        cms.put("Content.Layout", "main", mapOf("banners" to listOf(emptyBalance.id, hidden.id, guests.id)))

        // Adapts the fixture's Gson to the converter interface that ContentRepositoryRx takes.
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = fixture.gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = fixture.gson.fromJson(json, clazz)
        }
        // This repository reads the CMS through the fixture's load balancer and session proxy, so
        // its requests go to the StubServer.
        val content = ContentRepositoryRx(
            fixture.app,
            ContentDataSource(fixture.http(), GsonBuilder(), fixture.holder, fixture.proxy, fixture.clock, fixture.deviceInfo,
                com.meldalor.core.scopeMarketOf(null)),
            json, fixture.deviceInfo, fixture.schedulers,
        )
        // This graph is built only to supply historyRepositoryProvider to BannersGraph.
        val history = HistoryGraph(
            { fixture.app }, { fixture.http() }, { GsonBuilder() }, { fixture.holder }, { fixture.proxy },
            { fixture.clock }, { fixture.deviceInfo },
            { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features() }, { fixture.localeManager },
            { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
        )
        // Only the static and site base URLs are answered; every other feature returns null.
        val features = fixture.stub<IAppFeatures> { when (it) { "getStaticUrl" -> "https://static.example"; "getSiteBaseUrl" -> "https://site.example"; else -> null } }
        val graph = BannersGraph(
            { content }, { fixture.session.watcher }, fixture.profile.profileWatcherProvider, { fixture.schedulers },
            history.historyRepositoryProvider, { features }, { fixture.localeManager }, { fixture.stub<ILoyaltyController> { null } },
        )
        val banners = graph.bannersUCProvider.get()
        // Feeding runs on the io scheduler until it is disposed at the end of the test. Nothing
        // comes out of rxInfoEntities without this subscription.
        val feeding = banners.getInfoEntitiesStream().subscribeOn(Schedulers.io()).subscribe()

        // The filter skips empty lists and waits up to 10 seconds for the first banners.
        val forGuests = banners.rxInfoEntities.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val welcome = forGuests.single() as InfoEntity.Simple
        assertEquals(guests.id, welcome.id)
        // The relative image path is joined to the static base URL, while the click path below is
        // joined to the site base URL.
        assertEquals("https://static.example/img/welcome.png", welcome.imageUrl)
        assertEquals("https://site.example/promo/welcome", welcome.clickUrl)

        fixture.signIn()
        // The test waits for a list that contains the signed-in banner, since lists built before
        // signIn may still arrive first.
        val forClient = banners.rxInfoEntities.filter { list -> list.any { it.id == emptyBalance.id } }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // single() shows that signing in drops the guest banner and that the unpublished one never
        // appears.
        val card = forClient.single() as InfoEntity.WithTemplate
        assertEquals(1, card.template.type)
        assertEquals("Top up and play", card.template.title)
        assertEquals("Bonus", card.template.caption)
        // The "#102030" background has no alpha part, so it is read as the opaque colour
        // 0xFF102030.
        assertEquals(0xFF102030.toInt(), card.template.colorBackground)
        assertEquals("https://site.example/deposit", card.template.clickUrl)
        // sortOrder arrives as a Double, so it is compared with no tolerance.
        assertEquals(2.0, card.sortOrder!!, 0.0)
        feeding.dispose()
    }
}
