package com.solrerix.app.di

import androidx.appcompat.widget.Toolbar
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.about.api.AboutPayloadV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea

/**
 * The about screen (V2) as the app opens it: the screen registered for [AboutPayloadV2] shows
 * AboutFragment, injected through its Hilt_ base from the app's AboutGraph, whose view model reads
 * the "Content.AboutLink" entries from the stand-in CMS and shows them in their sort order.
 */
@RunWith(AppTestRunner::class)
class AboutGraphTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun showsTheAboutLinksOfTheContentInTheirOrder() {
        fixture.server.area<ContentArea>().apply {
            put("Content.AboutLink", "rules", mapOf("caption" to "Rules", "url" to "/rules/", "sortOrder" to 2))
            put("Content.AboutLink", "contacts", mapOf("caption" to "Contacts", "url" to "/pages/contacts", "sortOrder" to 1))
        }
        fixture.open(AboutPayloadV2())

        fixture.awaitText("Rules")
        val shown = fixture.texts()
        assertTrue(shown.toString(), shown.indexOf("Contacts") in 0 until shown.indexOf("Rules"))
        assertEquals("About", fixture.allViews().filterIsInstance<Toolbar>().single().title)
    }
}
