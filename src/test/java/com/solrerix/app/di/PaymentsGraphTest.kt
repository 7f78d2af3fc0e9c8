/*
 * Drives the PaymentsGraph that ApplicationGraph builds against a StubServer: the card wallet
 * repository and data source, the deposit repository, and the deposit and withdrawal facility and
 * form use cases. Each test seeds the server's areas (card wallet, payment systems, support
 * catalog), then signs a fresh account in by saving credentials, opening a session on the server
 * and applying it through UpdateSessionUC. setUp must load the config and bring the load balancer
 * holder to ready before any request. tearDown stops it before closing the server. Results are
 * read by blocking on the Rx calls, or on the use cases' latest emitted value, and compared with
 * the server's own records.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.payments.commons.domain.dto.DepositFormDTO
import com.meldalor.payments.commons.domain.model.DepositForm
import com.meldalor.payments.commons.domain.model.FeeItem
import com.meldalor.payments.commons.domain.model.WithdrawalFacility
import com.meldalor.payments.commons.domain.model.WithdrawalForm
import com.meldalor.payments.commons.domain.exception.PaymentFavSwitchingException
import com.meldalor.payments.impl.fon.R
import com.meldalor.paymentsettings.commons.network.dto.AddCardDTO
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.vo.IStringVO
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.CardWalletArea
import stub.server.PaymentSystemsArea
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.accounts
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The deposit payment systems and the deposit settings' card wallet as PaymentsGraph (made by ApplicationGraph) wires them, signed in at the stand-in backend. */
@RunWith(AppTestRunner::class)
class PaymentsGraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * setUp starts this holder and waits up to 10 seconds for it to be ready; tearDown stops it
     * before the server is closed.
     */
    private val holder = component.applicationGraph.loadBalancerHolderProvider.get()
    private val session = component.applicationGraph.sessionControllerProvider.get()
    /**
     * All providers used below come from this one graph, so they share the component's session set
     * up by the sign-in.
     */
    private val graph = component.applicationGraph.paymentsGraph

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun savedCardsLoadAndAnEditOrRemovalAnswersTheReloadedList() {
        // The account is created on the server, and two cards are saved for it before sign-in, the
        // first one as the favourite.
        val account = server.accounts.create("olga@example.com", "pw-2")
        val wallet = server.area<CardWalletArea>()
        wallet.save(account.clientId, CardWalletArea.Card("4276********1234", "OLGA IVANOVA", "Salary", 3, 2029, isFavorite = true))
        wallet.save(account.clientId, CardWalletArea.Card("5469********9876", "OLGA IVANOVA", "Travel", 11, 2027))
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // This is the same sign-in sequence as the signIn helper, written inline because the test
        // also needs the account for the wallet.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val repository = graph.cardWalletRepositoryProvider.get()

        // A Failure answer ends the test here with a ClassCastException rather than an assertion.
        val cards = (repository.getCards().blockingGet() as FallibleInstance.Success).instance
        assertEquals(listOf("4276********1234", "5469********9876"), cards.map { it.mask })
        assertEquals(3, cards[0].expirationMonth)
        assertEquals(2029, cards[0].expirationYear)
        // The count reflects the load just done: two saved cards give 2.
        assertEquals(2, repository.rxCardsCount.blockingFirst())

        // Making the second card the favourite takes the flag from the first; the answer is the list as the server now has it.
        val edited = (repository.edit("5469********9876", "OLGA IVANOVA", "Holidays", 12, 2028, true).blockingGet() as FallibleInstance.Success).instance
        // Only one card holds the flag, so setting it on the second clears it on the first.
        assertEquals(listOf(false, true), edited.map { it.isFavorite })
        assertEquals("Holidays", edited[1].name)
        assertEquals(12, edited[1].expirationMonth)

        val left = (repository.remove("4276********1234").blockingGet() as FallibleInstance.Success).instance
        assertEquals(listOf("5469********9876"), left.map { it.mask })
        // Both the repository's count and the server's own wallet drop to one after the removal.
        assertEquals(1, repository.rxCardsCount.blockingFirst())
        assertEquals(1, wallet.cards(account.clientId).size)
        // The info text comes from the server: with a limit of 5 and one card saved, 4 are left.
        assertEquals("You can save 5 cards; 4 left.", (repository.getInfo().blockingGet() as FallibleInstance.Success).instance.text)
        // A new card is entered on the provider's page (error code 301 with its address).
        val adding = (graph.cardsSettingsDataSourceProvider.get().add().blockingGet() as FallibleInstance.Success).instance
        assertEquals("${server.baseUrl}cards/new?clientId=${account.clientId}", (adding as AddCardDTO.WebRedirect).url)
    }

    @Test
    fun aRefusedEditStillAnswersTheListTheServerKeeps() {
        val account = server.accounts.create("ivan@example.com", "pw-3")
        server.area<CardWalletArea>().save(account.clientId, CardWalletArea.Card("2200********5555", "IVAN PETROV", "Main", 5, 2030))
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val repository = graph.cardWalletRepositoryProvider.get()

        // Month 13 is refused; the repository reloads whatever the edit answered, so the card comes back as it was.
        val cards = (repository.edit("2200********5555", "IVAN PETROV", "Renamed", 13, 2030, false).blockingGet() as FallibleInstance.Success).instance
        assertEquals("Main", cards.single().name)
        assertEquals(5, cards.single().expirationMonth)
        assertEquals(1, repository.rxCardsCount.blockingFirst())
    }

    /**
     * Creates an account, saves its credentials, opens and applies a session, and returns the
     * client id for server-side checks.
     */
    private fun signIn(login: String): Long {
        val account = server.accounts.create(login, "pw-4")
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        return account.clientId
    }

    @Test
    fun depositPaymentSystemsLoadWithTheirRootFormsAndAFavouriteIsKept() {
        val systems = server.area<PaymentSystemsArea>()
        val clientId = signIn("pavel@example.com")
        val repository = graph.depositRepositoryProvider.get()

        // The groups come flattened by id; withdrawal systems are not asked for.
        val facilities = (repository.requestFacilities().blockingGet() as FallibleInstance.Success).instance
        assertEquals(setOf("card", "sbp", "wallet"), facilities.keys)
        // The limit comes through as a string, so 100 reads as "100.0".
        assertEquals("100.0", facilities.getValue("card").limits.defaultItem.min)

        val form = (repository.requestRootForm("card").blockingGet() as Resource.Success).data as DepositFormDTO.Data
        assertEquals("account/api/v3/ps/card/submit", form.form.action)
        // An unknown id has no form.
        assertEquals(DepositFormDTO.FormNotFound, (repository.requestRootForm("crypto").blockingGet() as Resource.Success).data)

        // The answer is the updated facility map, and the server records the favourite under this
        // client id.
        val marked = (repository.addToFavourites("sbp").blockingGet() as Resource.Success).data
        assertTrue(marked.getValue("sbp").isFavourite)
        assertEquals(setOf("sbp"), systems.favourites(clientId))
    }

    @Test
    fun aRemovedFavouriteIsNoLongerMarked() {
        val clientId = signIn("lena@example.com")
        val deposits = graph.depositRepositoryProvider.get()
        // The add's answer is not checked; only the removal and the server's emptied set are.
        deposits.addToFavourites("sbp").blockingGet()
        assertFalse((deposits.removeFromFavourites("sbp").blockingGet() as Resource.Success).data.getValue("sbp").isFavourite)
        assertEquals(emptySet<String>(), server.area<PaymentSystemsArea>().favourites(clientId))
    }

    @Test
    fun aFavouriteTheServerRefusesIsAFailureWithItsText() {
        signIn("nina@example.com")
        val repository = graph.depositRepositoryProvider.get()

        // A refusal becomes a Failure holding PaymentFavSwitchingException. Its resolver turns it
        // into the app's own add-to-favourites text.
        val refused = repository.addToFavourites("crypto").blockingGet() as Resource.Failure
        assertTrue(refused.throwable is PaymentFavSwitchingException)
        assertEquals(app.getString(R.string.payment_error_add_to_favourites), refused.resolver!!(refused.throwable, app))
        // Removing "card", which was never made a favourite, fails as well, with the remove text.
        val notRemoved = repository.removeFromFavourites("card").blockingGet() as Resource.Failure
        assertEquals(app.getString(R.string.payment_error_remove_from_favourites), notRemoved.resolver!!(notRemoved.throwable, app))
        // A withdrawal favourite is kept apart: a deposit system cannot be one.
        val withdrawals = graph.withdrawalDataSourceProvider.get()
        // doBusiness is false for the deposit id and true for the withdrawal id card_out.
        assertEquals(false, withdrawals.addFacilityToFavourites("card").blockingGet().doBusiness)
        assertEquals(true, withdrawals.addFacilityToFavourites("card_out").blockingGet().doBusiness)
    }

    @Test
    fun theChosenSystemComesSelectedAndAToggledFavouriteMovesFirst() {
        // The error code is set before sign-in so that the first load already sees it.
        server.area<PaymentSystemsArea>().systems.first { it.id == "wallet" }.errorCode = 110
        signIn("kira@example.com")
        val uc = graph.depositFacilitiesUCProvider.get()
        // Requests go through the interaction, and results come back on the use case's
        // rxFacilities.
        val interaction = uc.createInteraction()

        // The system named by its ident wins over the default id.
        interaction.requestFacilities(defaultSelectedId = "card", defaultSelectedPsIdent = "sbp")
        // Empty emissions are skipped by keeping only Some; the first loaded list is taken, or the
        // wait fails after 10 seconds.
        val facilities = (uc.rxFacilities.filter { it is Some }.timeout(10, TimeUnit.SECONDS).blockingFirst().toNullable() as FallibleInstance.Success).instance
        // Exactly one system is selected, and it is sbp.
        assertEquals(listOf("sbp"), facilities.filter { it.isSelected }.map { it.id })
        val card = facilities.first { it.id == "card" }
        // A known percentage fee is shown as plain text; sbp has no fee, so it gets the
        // unknown-commission resource.
        assertEquals(IStringVO.Plain("Fee 1%"), card.fee)
        // The logo URL is the server base plus a static path named after the card's ps ident.
        assertEquals("${server.baseUrl}static/static/ps/visa_mc.png", card.logoUrl)
        assertEquals(IStringVO.Resource(com.meldalor.payments.commons.R.string.payments_deposit_facility_commission_unknown), facilities.first { it.id == "sbp" }.fee)
        // Error 110 leaves an inactive system clickable.
        val wallet = facilities.first { it.id == "wallet" }
        assertTrue(wallet.isInactive && wallet.isClickable)

        // The wait lasts until any item is a favourite. The wallet then comes first and is
        // selected, taking the selection from sbp.
        interaction.addToFavourites("wallet")
        val after = uc.rxFacilities.map { (it.toNullable() as? FallibleInstance.Success)?.instance.orEmpty() }
            .filter { list -> list.any { it.isFavourite } }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals("wallet", after.first().id)
        assertTrue(after.first().isFavourite && after.first().isSelected)
    }

    @Test
    fun theRootFormOfAPaymentSystemCarriesItsFeesOrWhyItCannotBeUsed() {
        // Both the code and the message are set before sign-in; the message is expected back in
        // the form result.
        server.area<PaymentSystemsArea>().systems.first { it.id == "wallet" }.apply { errorCode = 506; errorMessage = "Try later" }
        signIn("oleg@example.com")
        val uc = graph.depositFormUCProvider.get()

        // blockingAwait waits up to 10 seconds, and the result is then read from the latest value
        // of rxDepositForm.
        uc.requestRootForm("card").blockingAwait(10, TimeUnit.SECONDS)
        val form = (uc.rxDepositForm.value as Resource.Success).data as DepositForm.Data
        assertEquals("card", form.facilityID)
        // A 1% fee becomes FeeItem.Percent(1.0).
        assertEquals(listOf(FeeItem.Percent(1.0)), form.feeItems)
        assertEquals("account/api/v3/ps/card/submit", form.dto.action)

        uc.requestRootForm("wallet").blockingAwait(10, TimeUnit.SECONDS)
        // Error 506 makes the system unusable, with the server's reason.
        assertEquals(DepositForm.PaymentFacilityUnavailable(IStringVO.Plain("Try later")), (uc.rxDepositForm.value as Resource.Success).data)
    }

    @Test
    fun withdrawalSystemsComeFromTheSupportCatalogWithTheirFormsAndAFavouriteMovesFirst() {
        // The withdrawal catalog: a card system with its form and limits, a closed one (506) that still opens its reason.
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "sbp_out", "name" to "Faster payments", "inactive" to true, "errorForm" to mapOf("errorCode" to 506, "errorMessage" to "Not now")),
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "currencies" to listOf(mapOf("min" to "100", "max" to "600000")),
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to emptyList<Any>())),
        )
        val clientId = signIn("timur@example.com")
        val uc = graph.withdrawalFacilitiesUCProvider.get()
        val interaction = uc.createInteraction()
        // The first load is delayed on the computation scheduler; the list is the latest loaded one.
        fun listed() = (uc.rxFacilities.filter { it is Resource.Success }.timeout(10, TimeUnit.SECONDS).blockingFirst()
            as Resource.Success<List<WithdrawalFacility>>).data

        // The payment system asked for by its ident is selected over the first one.
        interaction.requestFacilities(defaultPaymentSystemIdent = "visa_mc", delay = 0)
        // The facilities keep the catalog's order.
        assertEquals(listOf("sbp_out", "card_out"), listed().map { it.id })
        assertEquals("card_out", listed().single { it.isSelected }.id)
        // The closed sbp_out is inactive yet clickable, so its reason can still be opened;
        // card_out is neither.
        assertEquals(listOf(true, false), listed().map { it.isInactive && it.isClickable })

        val forms = graph.withdrawalFormUCProvider.get()
        // Each request uses a new interaction from the form use case; blockingAwait has no timeout
        // here.
        forms.createInteraction().requestRootForm("card_out").blockingAwait()
        val form = (forms.rxWithdrawalForm.value as Resource.Success).data as WithdrawalForm.Data
        assertEquals("account/api/v3/ps/card_out/submit", form.dto.action)
        // The limit comes from the catalog entry's currencies, with min "100".
        assertEquals("100", form.limits!!.single().min)
        forms.createInteraction().requestRootForm("sbp_out").blockingAwait()
        assertEquals(WithdrawalForm.PaymentFacilityUnavailable(IStringVO.Plain("Not now")), (forms.rxWithdrawalForm.value as Resource.Success).data)

        // A favourite comes first and selected.
        interaction.addToFavourites("card_out")
        // The wait lasts until the first item is a favourite; card_out then moves ahead of
        // sbp_out.
        val marked = uc.rxFacilities.filter { (it as? Resource.Success)?.data?.first()?.isFavourite == true }
            .timeout(10, TimeUnit.SECONDS).blockingFirst() as Resource.Success<List<WithdrawalFacility>>
        assertEquals(listOf("card_out", "sbp_out"), marked.data.map { it.id })
        assertTrue(marked.data.first().isSelected)
        // The withdrawal favourite is recorded in the same server favourites set that the deposit
        // tests check.
        assertEquals(setOf("card_out"), server.area<PaymentSystemsArea>().favourites(clientId))
    }
}
