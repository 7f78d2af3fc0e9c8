package com.solrerix.app.di

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonParser
import com.solrerix.app.AppTestRunner
import com.solrerix.domain.native_content.model.rule.NativeRuleType
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ConfigArea
import stub.server.ContentArea

/**
 * The rules page (NativeContentFragment V2) as the app opens it: the screen registered for
 * [NativeContentPayloadV2] shows the fragment, injected from the app's NativeContentGraph, whose
 * rules delegate reads the "Content.RuleSection" entries from the stand-in CMS and shows the titled
 * sections in their sort order, a child entry numbered under its section; a user page shows its
 * CMS caption as the title, its markdown body and then its button, followed by the footer (the V2
 * FooterVMDelegate: the CMS's "Content.Footer" in the type the config's footer feature names).
 */
@RunWith(AppTestRunner::class)
class NativeContentGraphTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    @Test
    fun showsTheRulesOfTheContentAsNumberedSections() {
        fixture.server.area<ContentArea>().apply {
            put("Content.RuleSection", "title", mapOf("text" to "Betting rules"))
            put("Content.RuleSection", "bets", mapOf("caption" to "Bets", "text" to "How bets are placed.", "sortOrder" to "2"))
            val general = put("Content.RuleSection", "general", mapOf("caption" to "General", "text" to "Who may bet.", "sortOrder" to "1"))
            put("Content.RuleSection", "age", mapOf("parent" to general.id, "text" to "Players are 18 or older.", "sortOrder" to "1"))
        }
        fixture.open(NativeContentPayloadV2(NativeRuleType.RULE, false))

        fixture.awaitText("2. Bets")
        val shown = fixture.texts()
        assertTrue(shown.toString(), "Betting rules" in shown && shown.indexOf("1. General") in 0 until shown.indexOf("2. Bets"))
        // The child entry sits in its section's (collapsed) body.
        val all = fixture.allViews().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(all.toString(), "1.1. Players are 18 or older." in all)
        assertEquals("Rules", fixture.allViews().filterIsInstance<Toolbar>().single().title)
    }

    @Test
    fun showsAUserPageOfTheContentWithItsCaptionAndButton() {
        fixture.server.area<ContentArea>().put("Content.UserPage", "payouts", mapOf(
            "caption" to "Payouts", "body" to "Winnings are paid daily.", "buttonCaption" to "Withdraw", "buttonUrl" to "/account/withdraw"))
        fixture.open(NativeContentPayloadV2(NativeRuleType.USER_PAGES, false, userPageName = "payouts"))

        fixture.awaitText("Withdraw")
        val shown = fixture.texts()
        assertTrue(shown.toString(), shown.indexOf("Winnings are paid daily.") in 0 until shown.indexOf("Withdraw"))
        assertEquals("Payouts", fixture.allViews().filterIsInstance<Toolbar>().single().title)
    }

    @Test
    fun aPageEndsWithTheFooterOfTheCmsInTheConfiguredType() {
        fixture.server.area<ConfigArea>().features.add("footer", JsonParser.parseString("""{"enabled":true,"type":"expanded"}"""))
        fixture.server.area<ContentArea>().apply {
            put("Content.UserPage", "payouts", mapOf("caption" to "Payouts", "body" to "Winnings are paid daily."))
            put("Content.Footer", "footer", mapOf("supportPhone" to "8 800 000-00-00", "text1" to "18+",
                "topMenuLinks1" to listOf(mapOf("object" to mapOf("caption" to "Rules", "url" to "/rules")))))
        }
        fixture.open(NativeContentPayloadV2(NativeRuleType.USER_PAGES, false, userPageName = "payouts"))

        fixture.awaitText("8 800 000-00-00")
        val shown = fixture.texts()
        assertTrue(shown.toString(), shown.indexOf("Winnings are paid daily.") in 0 until shown.indexOf("8 800 000-00-00"))
        assertTrue(shown.toString(), "Rules" in shown && "18+" in shown)
    }
}
