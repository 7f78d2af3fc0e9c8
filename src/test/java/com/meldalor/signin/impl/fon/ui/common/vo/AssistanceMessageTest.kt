/*
 * Renders an AssistanceMessage that holds both HTML markup and a bare URL. It checks that each
 * becomes a URLSpanNoUnderline keeping its URL unchanged, and that clicking each span passes that
 * URL to onUrlClickListener.
 */
package com.meldalor.signin.impl.fon.ui.common.vo

import android.content.Context
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.solrerix.ui.core.common.spanmanager.URLSpanNoUnderline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AssistanceMessageTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun htmlLinksAndPlainUrlsBecomeLinksAsWrittenThatReportTheirClicks() {
        val clicked = mutableListOf<String>()
        val text = AssistanceMessage(
            "Read <a href=\"HTTPS://Example.com/Help\">the help</a>&NBSP;or see https://site.org/Rules",
            onUrlClickListener = { clicked += it },
        ).get(context) as Spanned

        // The anchor tag leaves only its text, and the uppercase &NBSP; entity still becomes a
        // non-breaking space.
        assertTrue(text.toString().startsWith("Read the help\u00a0or see"))
        // Sorting by start offset makes the URL order follow the text, whatever order getSpans
        // returns.
        val spans = text.getSpans(0, text.length, URLSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertTrue(spans.all { it is URLSpanNoUnderline })
        assertEquals(listOf("HTTPS://Example.com/Help", "https://site.org/Rules"), spans.map { it.url })

        spans.forEach { it.onClick(View(context)) }
        assertEquals(listOf("HTTPS://Example.com/Help", "https://site.org/Rules"), clicked)
    }
}
