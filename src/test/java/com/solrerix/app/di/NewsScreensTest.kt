/*
 * Seeds news entries into the content area and opens the news screens through the fixture's
 * router. One test opens a details screen by entry id and waits for its caption, body and button.
 * The other opens the list for category "sport", which has a second entry in "blog" and a
 * different date, and clicks the caption's row. It expects the details to open.
 */
package com.solrerix.app.di

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.api.ui.NewsPayload
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea

/** The news screens on the app's router, on the stand-in CMS's news. */
@RunWith(AppTestRunner::class)
class NewsScreensTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun aPieceOfNewsOpenedByItsIdShowsItsCaptionBodyAndButton() {
        // put returns the stored entry, and its id is what the details payload refers to.
        val entry = fixture.server.area<ContentArea>().put("Content.News", "final", mapOf("caption" to "Final tonight",
            "body" to "Kick-off at nine.", "button" to mapOf("caption" to "Bet now", "link" to "/line")), category = "sport")
        fixture.router().openScreen(NewsDetailsPayload(NewsDetails.ById(entry.id)))

        fixture.awaitText("Final tonight")
        // startsWith lets the body view carry more text after the stored body.
        fixture.awaitView("the body") { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString().startsWith("Kick-off at nine.") } }
        fixture.awaitView("the button") { views -> views.filterIsInstance<Button>().firstOrNull { it.text.toString() == "Bet now" } }
    }

    @Test
    fun aPieceOfNewsPickedInTheNewsListOpensItsDetails() {
        val cms = fixture.server.area<ContentArea>()
        cms.put("Content.News", "final", mapOf("caption" to "Final tonight", "body" to "Kick-off at nine.", "date" to 200),
            category = "sport")
        cms.put("Content.News", "blog", mapOf("caption" to "Our blog", "date" to 150), category = "blog")
        fixture.router().openScreen(NewsPayload("sport"))

        var row: View = fixture.awaitText("Final tonight")
        // Walks up from the caption's TextView to the first ancestor that has a click listener,
        // since the row, not the text, handles taps. The loop assumes such an ancestor exists.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()

        fixture.awaitView("the details' body") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.toString().startsWith("Kick-off at nine.") }
        }
    }
}
