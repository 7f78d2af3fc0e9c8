package com.solrerix.app.di

import android.content.Intent
import android.net.Uri
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.tickets.impl.fon.ui.widget.BackToTicketsWidget
import com.meldalor.tickets.impl.fon.ui.widget.TicketWidget
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ContentArea
import stub.server.TicketsArea

/**
 * The support section (`SupportContainerPayload`, its screen from the app's screen table): a ticket opened by an
 * app link (`/requests/<id>`, through the intent handler as the app builds it) offers the link back to the
 * tickets, which opens the support section on its tickets page listing the client's tickets.
 */
@RunWith(AppTestRunner::class)
class SupportContainerScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    @Test
    fun theLinkBackFromATicketOpenedByAnAppLinkShowsTheTicketsList() {
        val account = fixture.signIn("support@example.com", "pw-7")
        fixture.server.area<TicketsArea>().tickets(account.clientId)
            .add(TicketsArea.Ticket("tk-1", "t-deposit", System.currentTimeMillis() - 60_000).apply { state = "inProgress" })
        // The contacts page beside the tickets reads the CMS footer's socials.
        fixture.server.area<ContentArea>().put("Content.Footer", "footer", mapOf("socials" to emptyList<Any>()))
        val host = fixture.activity
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(),
            SimpleCiceroneNavigator(host, host.supportFragmentManager, V2ScreensFixture.HostActivity.CONTAINER, {}, false))
            .apply { bindNavigator(); setNavigator() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://meldalor.example/requests/tk-1"))
        assertEquals(UriHandleResult.Ok, fixture.component.navigatorHostGraph().intentHandler(graph)
            .handleIntent(link, false).timeout(20, TimeUnit.SECONDS).blockingGet())

        fixture.awaitView("the link back to the tickets") { views -> views.firstOrNull { it is BackToTicketsWidget } }.performClick()
        fixture.awaitView("the tickets list") { views -> views.firstOrNull { it is TicketWidget } }
        fixture.awaitText("My deposit has not arrived")
        assertEquals(true, "Requests" in fixture.texts())
    }
}
