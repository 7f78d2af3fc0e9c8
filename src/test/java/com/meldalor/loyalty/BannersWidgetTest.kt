/*
 * Runs the banner path end to end. A template, a card banner, a simple banner and the main layout
 * go into the stub server's content area, and ContentRepositoryRx and BannersGraph are built on
 * the SignedInFixture's services. The test waits for BannersUC to publish two entities, maps them
 * with InfoEntitiesUcUtil.createInfoEntityVO and feeds them to BannersWidget. It then checks the
 * shown texts and the click callback's arguments. The fixture owns the server and is closed after
 * each test.
 */
package com.meldalor.loyalty

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.history.SignedInFixture
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.domain.usecase.util.InfoEntitiesUcUtil
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import com.meldalor.loyalty.impl.fon.ui.widget.banners.BannersWidget
import com.solrerix.app.di.BannersGraph
import com.solrerix.app.di.HistoryGraph
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stub.server.ContentArea

/**
 * The loyalty banners pager: the banners that BannersUC keeps from the stand-in backend's CMS,
 * mapped to their view objects as the top screen maps them, shown page by page.
 */
@RunWith(RobolectricTestRunner::class)
class BannersWidgetTest {

    private val fixture = SignedInFixture()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun `the banners of the CMS show in the pager and a tap on one reports its link`() {
        val cms = fixture.server.area<ContentArea>()
        // The template holds the caption and colours. The card banner refers to it by id and adds
        // the text and button text that the screen must show.
        val template = cms.put("Content.BannerTemplate", "card", mapOf("type" to 1, "caption" to "Welcome bonus", "colorText" to "#FFFFFF", "colorBackground" to "#102030"))
        val card = cms.put("Content.Banner", "card", mapOf(
            "template" to template.id, "text" to "Up to 100 on the first deposit", "buttonText" to "Take it", "clickUrl" to "/promo/first", "sortOrder" to 1))
        val simple = cms.put("Content.Banner", "simple", mapOf("image" to "img/cup.png", "clickUrl" to "/promo/cup", "sortOrder" to 2))
        // The main layout lists both banners; their sortOrder values 1 and 2 fix the order later.
        cms.put("Content.Layout", "main", mapOf("banners" to listOf(card.id, simple.id)))

        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = fixture.gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = fixture.gson.fromJson(json, clazz)
        }
        val content = ContentRepositoryRx(
            fixture.app,
            ContentDataSource(fixture.http(), GsonBuilder(), fixture.holder, fixture.proxy, fixture.clock, fixture.deviceInfo,
                com.meldalor.core.scopeMarketOf(null)),
            json, fixture.deviceInfo, fixture.schedulers,
        )
        // Built only for its history repository provider, which BannersGraph needs; every
        // dependency is passed as a lambda.
        val history = HistoryGraph(
            { fixture.app }, { fixture.http() }, { GsonBuilder() }, { fixture.holder }, { fixture.proxy },
            { fixture.clock }, { fixture.deviceInfo },
            { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features() }, { fixture.localeManager },
            { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
        )
        // The site base URL is the one the expected click link starts with.
        val features = fixture.stub<IAppFeatures> { when (it) { "getStaticUrl" -> "https://static.example"; "getSiteBaseUrl" -> "https://site.example"; else -> null } }
        val banners = BannersGraph(
            { content }, { fixture.session.watcher }, fixture.profile.profileWatcherProvider, { fixture.schedulers },
            history.historyRepositoryProvider, { features }, { fixture.localeManager }, { fixture.stub<ILoyaltyController> { null } },
        ).bannersUCProvider.get()
        // The stream runs on an io thread while the test thread blocks until rxInfoEntities holds
        // two entities, failing after 10 seconds; the feeding subscription is then disposed.
        val feeding = banners.getInfoEntitiesStream().subscribeOn(Schedulers.io()).subscribe()
        val entities = banners.rxInfoEntities.filter { it.size == 2 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        feeding.dispose()
        // Sorting by sortOrder puts the card first, and the index passed on is each entity's
        // position after sorting. The cast lets mapIndexedNotNull drop any entity that maps to
        // null.
        val items = entities.sortedBy { it.sortOrder }.mapIndexedNotNull { index, entity ->
            InfoEntitiesUcUtil.createInfoEntityVO(
                entity, index, fixture.session.watcher, fixture.profile.profileWatcherProvider.get(), fixture.deviceInfo,
                emptySet(), emptySet(), false, "en", AppTheme.getDefaultTheme(AppVariant.FON_RU),
            ) as IViewObject?
        }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(com.meldalor.R.style.Theme_UiKit)
        val clicks = mutableListOf<List<Any?>>()
        val widget = BannersWidget(activity)
        // Each click is recorded as one list of id, index, link and file name.
        widget.init({ id, index, link, fileName -> clicks += listOf(id, index, link, fileName) }, { })
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(1080, 600)) })
        widget.acceptBannersState(BannersState(items, BannersState.BannersAutoScrollState.Disabled))
        ShadowLooper.idleMainLooper()

        // Only visible TextViews count, in view order; the first three are the card's caption,
        // text and button text.
        assertEquals(listOf("Welcome bonus", "Up to 100 on the first deposit", "Take it"), shownTexts(widget).take(3))
        findText(widget, "Take it")!!.performClick()
        // The link gets the placeholders the CMS asks for: the client's locale, system and theme.
        val cardIndex = items.indexOfFirst { it is InfoEntityVO.WithTemplate }
        // The banner reports its CMS id, its index among the mapped items and no file name. Its
        // relative clickUrl is resolved against the site base URL.
        assertEquals(listOf(card.id, cardIndex, "https://site.example/promo/first?locale=en&sysId=21&theme=main", null), clicks.single())
    }

    /**
     * Collects TextView texts depth first and skips the whole subtree of any view that is not
     * VISIBLE.
     */
    private fun shownTexts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
        root is TextView -> listOf(root.text.toString())
        else -> emptyList()
    }

    /**
     * Returns the first visible TextView with exactly this text, depth first; unlike shownTexts, a
     * hidden parent does not stop the search.
     */
    private fun findText(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.text.toString() == text && it.visibility == View.VISIBLE }
        is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }
}
