/*
 * Builds the payments screen's PaymentViewModel by hand from the component's application and
 * profile graphs, with a fresh PaymentRouter and two doubles. A dynamic proxy for the in-app
 * messages use case records each sendInternalMessage argument in sent. A tickets data source logs
 * every tickets query and answers with two tickets, or with an IOException while ticketsOffline is
 * set. Each test calls sendNotification with an outcome and reads back the recorded messages, the
 * ticket queries and the router's routing actions. idleUntil drains the main looper for outcomes
 * that arrive asynchronously.
 */
package com.solrerix.app.di

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.money.impl.di.MoneyModule
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.commons.domain.repository.ZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.ui.routing.PaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.commons.ui.util.PaymentCommunicator
import com.meldalor.payments.commons.ui.util.PaymentDataAccumulator
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.viewmodel.PaymentViewModel
import com.meldalor.tickets.commons.network.support.ICustomerSupportDataSource
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.tickets.commons.network.support.query.TicketResponse
import com.meldalor.tickets.commons.network.support.query.TicketsListResponse
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * How the payments screen's view model reports a payment's outcome (the messages it hands to the
 * in-app messages and the router's steps after them), made from the application's graph on the
 * stand-in backend's config. The test records what is sent to the in-app messages' use case and
 * answers the withdrawal requests' data source's request for active tickets.
 */
@RunWith(AppTestRunner::class)
class PaymentNotificationsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        // The URL is set before viewModel() loads the config, so the config comes from the server.
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    /**
     * Initializers run in declaration order, so sent exists before the proxy that appends to it is
     * built.
     */
    private val sent = mutableListOf<InAppMessage>()
    private val inAppMessages = Proxy.newProxyInstance(
        IInAppMessagingPopupsUC::class.java.classLoader, arrayOf(IInAppMessagingPopupsUC::class.java)
    ) { _, method, args ->
        if (method.name == "sendInternalMessage") sent += args[0] as InAppMessage
        // Every call on the proxy returns null. Only sendInternalMessage leaves a trace, and a
        // method with a primitive return type would throw NullPointerException.
        null
    } as IInAppMessagingPopupsUC

    private val ticketRequests = mutableListOf<Triple<Collection<TicketStatus>, Long, Long>>()
    private var ticketsOffline = false
    /**
     * Every method except tickets goes to a proxy that answers null.
     */
    private val withdrawalTickets = object : ICustomerSupportDataSource by (Proxy.newProxyInstance(
        ICustomerSupportDataSource::class.java.classLoader, arrayOf(ICustomerSupportDataSource::class.java)
    ) { _, _, _ -> null } as ICustomerSupportDataSource) {
        override fun tickets(statuses: Collection<TicketStatus>, secondsFrom: Long, secondsTo: Long): Single<TicketsListResponse> {
            // Each query is recorded before the offline check, so a failed lookup still counts as
            // a request.
            ticketRequests += Triple(statuses, secondsFrom, secondsTo)
            if (ticketsOffline) return Single.error(java.io.IOException("offline"))
            // Ticket 77 is stamped with the window's end and listed first, ticket 76 with its
            // start. The lookup test expects 77 to be named.
            return Single.just(TicketsListResponse(listOf(TicketResponse(77, secondsTo), TicketResponse(76, secondsFrom))))
        }
    }

    /**
     * The config is loaded before any graph provider is read. The formatter and endpoint
     * repository are built directly from those providers, and the two doubles are passed in the
     * in-app messages' and tickets' places.
     */
    private fun viewModel(payload: PaymentPayload): Pair<PaymentViewModel, PaymentRouter> {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val app = component.applicationGraph
        val profile = app.profileGraph
        val router = PaymentRouter(payload)
        val currencyFormatter = MoneyModule().provideCurrencyFormatter(
            app.localeManagerProvider.get(), context, profile.profileWatcherProvider.get(), component.appMetaInfo()
        )
        val zalvovikEndpoints = ZalvovikEndpointAvailabilityRepository(
            app.appFeaturesProvider.get(), app.zalvovikSdkManagerProvider.get(), context, app.analyticsControllerProvider.get()
        )
        val viewModel = PaymentViewModel(
            payload, router, PaymentDataAccumulator(), PaymentCommunicator(),
            profile.profileWatcherProvider.get(), profile.verificationWatcherProvider.get(), app.sessionUpdaterProvider.get(),
            profile.verificationUpdaterProvider.get(), currencyFormatter, ScopesProvider(), component.schedulerProvider(),
            app.appFeaturesProvider.get(), component.appMetaInfo(), app.paymentsGraph.paymentsToolbarSplitTitleUCProvider.get(),
            inAppMessages, withdrawalTickets, zalvovikEndpoints, app.clockProvider.get(),
        )
        return viewModel to router
    }

    /**
     * done is checked before each pass, so an already-true condition returns at once. After
     * fifteen seconds, check throws IllegalStateException with the message "timed out".
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aDepositsSuccessIsADialogMessageAndTheScreenCloses() {
        val (viewModel, router) = viewModel(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.profil))
        // A deposit payload gives the deposit section's title.
        assertEquals(IStringVO.Resource(R.string.section_deposit), viewModel.title.value)

        // With navigateBack true, the routing actions end with PopBackStackExternally after
        // HideProgress.
        viewModel.sendNotification(PaymentNotification.DepositSuccess(isZalvovikSdkDeposit = true), navigateBack = true)

        // single() fails if no message or more than one was sent.
        val dialog = sent.single() as InAppMessage.Dialog
        assertEquals("deposit_success_notification", dialog.compositeId.id)
        assertEquals(IStringVO.Resource(R.string.payment_deposit_dialog_success_title), dialog.title)
        assertTrue(dialog.isCancellable)
        assertEquals(listOf(PaymentRoutingAction.HideProgress, PaymentRoutingAction.PopBackStackExternally),
            router.paymentRoutingActions.value)
    }

    @Test
    fun aWithdrawalsRequestIsNamedByItsTicketOrLookedUpAmongTheActiveOnes() {
        val (viewModel, router) = viewModel(PaymentPayload.withdrawal())

        // A request with its ticket: the reaction opens that ticket, and the screen stays.
        viewModel.sendNotification(PaymentNotification.WithdrawSuccess(ticketId = 12), navigateBack = false)
        // removeAt(0) consumes each message, so every later step sees only its own.
        val named = sent.removeAt(0) as InAppMessage.Reaction
        assertEquals(12L, (named.payload as WithdrawalTicketPayload).ticketId)
        // The title resource carries the ticket id as its argument, here 12.
        assertEquals(IStringVO.Resource(R.string.withdrawal_success_notification, 12L), named.title)
        assertFalse(named.shouldToast)
        // With navigateBack false, only HideProgress is routed.
        assertEquals(listOf(PaymentRoutingAction.HideProgress), router.paymentRoutingActions.value)

        // One the payment SDK made without a ticket: a toast that opens nothing, no lookup.
        viewModel.sendNotification(PaymentNotification.WithdrawSuccess(null, isZalvovikSdkWithdraw = true), navigateBack = false)
        val toast = sent.removeAt(0) as InAppMessage.Reaction
        assertTrue(toast.shouldToast)
        assertNull(toast.payload)
        // The SDK path makes no ticket query at all.
        assertTrue(ticketRequests.isEmpty())

        // Any other without a ticket: the first active ticket of the last 24 hours is named.
        viewModel.sendNotification(PaymentNotification.WithdrawSuccess(null), navigateBack = true)
        // The lookup path is asynchronous, so the message is awaited rather than read at once.
        idleUntil { sent.isNotEmpty() }
        // single() proves exactly one query was made, unlike the earlier paths that made none.
        val (statuses, from, to) = ticketRequests.single()
        assertEquals(listOf(TicketStatus.ACTIVE), statuses.toList())
        // The lookup window is one day, that is 86 400 seconds between from and to.
        assertEquals(TimeUnit.DAYS.toSeconds(1), to - from)
        // Of the two answered tickets, the one listed first, 77, is named.
        assertEquals(77L, ((sent.single() as InAppMessage.Reaction).payload as WithdrawalTicketPayload).ticketId)
        assertEquals(listOf(PaymentRoutingAction.HideProgress, PaymentRoutingAction.PopBackStackExternally),
            router.paymentRoutingActions.value)
    }

    @Test
    fun aWithdrawalWhoseTicketLookupFailsStillLeavesTheScreen() {
        // The flag is read when tickets is called, so it only needs to be set before
        // sendNotification.
        ticketsOffline = true
        val (viewModel, router) = viewModel(PaymentPayload.withdrawal())

        viewModel.sendNotification(PaymentNotification.WithdrawSuccess(null), navigateBack = true)
        // With no message to await, the wait is on the routing actions, which still include
        // leaving the screen.
        idleUntil { router.paymentRoutingActions.value == listOf(PaymentRoutingAction.HideProgress, PaymentRoutingAction.PopBackStackExternally) }
        // A failed lookup sends no message at all.
        assertTrue(sent.isEmpty())
    }
}
