/*
 * Checks the ticket templates flow at three levels. The first is the full screens driven by taps
 * in the fixture's host activity. The second is TicketTemplateMapper called directly to build a
 * form's items, and the third is one attachment widget model bound into the host container. The
 * first test installs a primary navigation host so the real TicketsFragment's "New request" can
 * navigate, then walks from a group to a topic's form and checks both the sent dialog and the
 * ticket TicketsArea stored. Other tests open screens straight by payload: a blocked account, and
 * a draft reopened and deleted.
 */
package com.solrerix.app.di

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.meldalor.core.commons.payload.TicketsPayload
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.tickets.api.domain.TemplateItem
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.commons.ui.vo.SubmitTicketButtonVO
import com.meldalor.tickets.commons.ui.vo.TemplateFileAttachmentVO
import com.meldalor.tickets.impl.fon.ui.mapper.TicketAttachmentsMapper
import com.meldalor.tickets.impl.fon.ui.mapper.TicketTemplateMapper
import com.meldalor.tickets.impl.fon.ui.view.TicketTemplatesFragment
import com.meldalor.tickets.impl.fon.ui.view.TicketsFragment
import com.meldalor.tickets.impl.fon.ui.widget.DeleteTicketWidget
import com.meldalor.tickets.impl.fon.ui.widget.SubmitTicketWidget
import com.meldalor.tickets.impl.fon.ui.widget.TemplateDescriptionWidget
import com.meldalor.tickets.impl.fon.ui.widget.TemplateFileAttachmentWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TemplateItemWidget
import com.solrerix.app.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.TicketsArea
import java.io.File

/**
 * The ticket templates screen as the tickets list's new request opens it (`TicketTemplatesPayload`, its screen
 * from the app's screen table, its view model as TicketsScreenGraph registers it), on the stand-in backend's
 * templates: a group opens its topics, a topic its form, whose sending publishes the client's request.
 */
@RunWith(AppTestRunner::class)
class TicketTemplatesScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * A bare INavigationHost in the Primary role with no transaction listener and a default frame
     * spec. Binding and setting it hands SimpleCiceroneNavigator the fixture's container, so
     * navigation swaps the fragment held there.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Waits for the TemplateItemWidget whose view tree holds a TextView with exactly this caption;
     * clicking it opens that group or topic.
     */
    private fun template(caption: String) = fixture.awaitView(caption) { views ->
        views.filterIsInstance<TemplateItemWidget>().firstOrNull { w -> fixture.views(w).any { (it as? TextView)?.text == caption } }
    }

    @Test
    fun theNewRequestListsTheTemplatesAndATopicsFormSendsTheRequest() {
        val account = fixture.signIn("templates@example.com", "pw-7")
        val host = fixture.activity
        // The host is bound before the tickets fragment is added, so the "New request" tap has a
        // navigator to go through.
        PrimaryHost(ActivityGraph.of(host).navigableProvider().get(),
            SimpleCiceroneNavigator(host, host.supportFragmentManager, V2ScreensFixture.HostActivity.CONTAINER, {}, false))
            .apply { bindNavigator(); setNavigator() }
        // commitNow attaches the fragment at once, so its views can be awaited right after.
        host.supportFragmentManager.beginTransaction()
            .replace(V2ScreensFixture.HostActivity.CONTAINER, TicketsFragment.instantiate(TicketsPayload()))
            .commitNow()
        fixture.awaitText("New request").performClick()

        fixture.awaitText("Payments")
        fixture.awaitText("A question about a bet")
        // No template with this caption may appear in the list the new request opens.
        assertFalse("Identification" in fixture.texts())
        // Shows the tap went through the navigator: the container now holds
        // TicketTemplatesFragment instead of TicketsFragment.
        assertEquals(true, host.supportFragmentManager.findFragmentById(V2ScreensFixture.HostActivity.CONTAINER) is TicketTemplatesFragment)

        template("Payments").performClick()
        template("Withdrawal").performClick()
        (fixture.awaitView("the description input") { views ->
            views.filterIsInstance<TemplateDescriptionWidget>().firstOrNull()?.let { w -> fixture.views(w).firstOrNull { it is EditText } }
        } as EditText).setText("My withdrawal is late")
        // The send button is the last view in SubmitTicketWidget's tree, awaited until enabled
        // after the description is typed.
        fixture.awaitView("the enabled send button") { views ->
            views.filterIsInstance<SubmitTicketWidget>().firstOrNull()?.let { w -> fixture.views(w).last() }?.takeIf { it.isEnabled }
        }.performClick()

        // TicketsArea makes the id, so the dialog is first matched by pattern and its exact text
        // checked against the stored ticket below.
        fixture.awaitView("the sent dialog") { views ->
            views.firstOrNull { (it as? TextView)?.text?.matches(Regex("Request tk-\\d+ sent")) == true }
        }
        val ticket = fixture.server.area<TicketsArea>().tickets(account.clientId).single()
        assertEquals(true, "Request ${ticket.id} sent" in fixture.texts())
        // The picked Withdrawal topic is stored as t-withdrawal, and sending leaves it inProgress
        // rather than a draft.
        assertEquals("t-withdrawal" to "inProgress", ticket.templateId to ticket.state)
        assertEquals("My withdrawal is late", ticket.description)
    }

    @Test
    fun aTopicWithoutADescriptionFieldCanBeSentWithAFileAttached() {
        // hasNoDescription is true and attachmentRequired false, with an empty description.
        val topic = TemplateItem.Template("t-scan", "Send a scan", 1, "scan", emptyList(), null, 2, null,
            isHidden = false, hasNoDescription = true, attachmentRequired = false, description = "")
        val scan = File.createTempFile("scan", ".pdf").apply { writeText("%PDF-1.4"); deleteOnExit() }
        // Maps the form with no screen, passing the scan as the one file and the named flags all
        // false. The enabled submit button shows that such a topic can be sent without any typed
        // text.
        val form = TicketTemplateMapper(TicketAttachmentsMapper(), fixture.component.applicationGraph.appFeaturesProvider.get())
            .mapTemplate(null, topic, emptyList(), emptyMap(), "", listOf(scan), emptyMap(),
                isFromDraft = false, templateIsIdent = false, ticketCanBeDeleted = false,
                maxDescriptionCharactersCount = null, shouldRequestFocusOnDescription = false)
        assertEquals(true, form.filterIsInstance<SubmitTicketButtonVO>().single().isEnabled)
    }

    @Test
    fun anAttachedFilesRemoveButtonGivesTheFileToTheFormsListener() {
        val scan = File.createTempFile("scan", ".pdf").apply { writeText("%PDF-1.4"); deleteOnExit() }
        val removed = mutableListOf<File>()
        // The widget model is fed a TemplateFileAttachmentVO built from the scan's mapped
        // attachments, and every file handed to the remove listener is recorded.
        val model = TemplateFileAttachmentWidget_()
            .acceptState(TemplateFileAttachmentVO(TicketAttachmentsMapper().mapAttachments(listOf(scan), null, null), false, 1, null, emptyList()))
            .onRemoveFileListener { removed += it }
        val container = fixture.activity.findViewById<ViewGroup>(V2ScreensFixture.HostActivity.CONTAINER)
        // Built against the host container and bound before it is added, so the remove button has
        // its listener when it is found.
        container.addView(model.buildView(container).also { model.bind(it) })
        fixture.awaitView("the file's remove button") { views ->
            views.firstOrNull { it.id == com.meldalor.core.support.fon.R.id.chat_attachment_remove_iv }
        }.performClick()
        // Exactly one removal, carrying the same File that was attached.
        assertEquals(listOf(scan), removed)
    }

    @Test
    fun aBlockedAccountsNewRequestShowsThatCreatingIsBlocked() {
        fixture.signIn("blocked@example.com", "pw-7")
        // The blocked state comes from the payload's isBlocked flag.
        fixture.open(TicketTemplatesPayload.forThemes(isBlocked = true))
        fixture.awaitText("Creating requests is not available for your account now. Please contact support by phone or e-mail.")
    }

    @Test
    fun aDraftOpensItsTopicsFormFilledInAndCanBeDeleted() {
        val account = fixture.signIn("draft@example.com", "pw-7")
        // No state is set here, unlike the published tickets elsewhere, so the ticket stays as
        // TicketsArea creates it; the form should show its description.
        val draft = TicketsArea.Ticket("tk-d", "t-withdrawal", System.currentTimeMillis()).apply { description = "Still waiting" }
        fixture.server.area<TicketsArea>().tickets(account.clientId).add(draft)
        fixture.open(TicketTemplatesPayload.forDraft(false, "tk-d", "t-withdrawal"))
        fixture.awaitView("the draft's description") { views -> views.firstOrNull { it is EditText && it.text.toString() == "Still waiting" } }

        // The delete action is the last view in DeleteTicketWidget, and a confirmation with a
        // "Delete" button follows.
        fixture.awaitView("the delete button") { views ->
            views.filterIsInstance<DeleteTicketWidget>().firstOrNull()?.let { w -> fixture.views(w).last() }
        }.performClick()
        fixture.awaitText("Delete").performClick()
        // Waits on the stored ticket rather than a view: the lambda yields a view only once
        // TicketsArea has marked the draft deleted.
        fixture.awaitView("the deleted draft") { views -> views.firstOrNull()?.takeIf { draft.deleted } }
    }
}
