package com.meldalor.about

import com.meldalor.about.commons.fon.ui.view.AboutFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.V2ScreensFixture
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.ContentArea

/**
 * The first about screen (com.meldalor.about) as the app wires it (AboutFonGraph): AboutFragment
 * injected through its Hilt_ base, its view model reading the "Content.AboutLink" entries of the
 * stand-in CMS through AboutRepository and showing them by their sort order, followed (in the
 * FON_RU variant) by the legal info row. No payload opens this screen, so the test
 * shows the fragment in the fixture's host (tall enough for the list above the footer).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h1000dp")
class AboutFragmentTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun showsTheLinksInTheirSortOrderThenTheLegalInfo() {
        fixture.server.area<ContentArea>().apply {
            put("Content.AboutLink", "rules", mapOf("caption" to "Rules", "url" to "/rules/", "sortOrder" to 2))
            put("Content.AboutLink", "contacts", mapOf("caption" to "Contacts", "url" to "/pages/contacts", "sortOrder" to 1))
        }
        fixture.activity.supportFragmentManager.beginTransaction()
            .replace(V2ScreensFixture.HostActivity.CONTAINER, AboutFragment())
            .commitNow()

        fixture.awaitText("18+")
        val shown = fixture.texts()
        val order = listOf("Contacts", "Rules", "18+").map(shown::indexOf)
        assertTrue(shown.toString(), order.none { it < 0 } && order == order.sorted())
    }
}
