/*
 * Each test creates an account on the server with the given verification statuses and ident level.
 * It then loads the config, starts the load balancer's updates, signs in through ProcessAccess,
 * and asks the profile graph's extractor for a status from the current session info. The helper
 * returns `Any?`, so each test casts the result to `VerificationStatus` before checking it.
 */
package com.solrerix.app.di

import androidx.test.core.app.ApplicationProvider
import com.solrerix.app.BettingApplication
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The verification status extractor as the program makes it (VerificationStatusExtractorModule in
 * ProfileGraph): the any-type face the controllers coordinator reads tells whether the signed-in
 * client counts as fully verified, which decides whether the coordinator loads process states.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class VerificationStatusExtractorModuleTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        // Load balancer updates started in the helper are stopped before the server is closed.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun statusAfterSignIn(login: String, statuses: List<String>, level: String?): Any? {
        // The statuses and level are set on the account before sign-in, so the session opened
        // later reports them.
        server.accounts.create(login, "pw-1").apply {
            verificationStatus = statuses
            identLevel = level
        }
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // `blockingAwait` returns false on timeout, and `assertTrue` turns that into a test
        // failure.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, login, "pw-1")
        val extractor = component.applicationGraph.profileGraph.anyVerificationStatusExtractorProvider.get()
        // Passes the session info from the session watcher, with null as the second argument.
        return extractor.extractVerificationStatus(ProcessAccess.sessionWatcher(component).sessionInfo, null)
    }

    @Test
    fun `a fully verified client needs no process states`() {
        val status = statusAfterSignIn("full@example.com", listOf("VerifiedEDD"), "Full")
        // The status "VerifiedEDD" with level "Full" becomes BasicFull.
        assertEquals(VerificationStatus.BasicFull, status)
        assertTrue((status as VerificationStatus).isConsideredFullyVerified())
    }

    @Test
    fun `a partly verified client is not fully verified`() {
        val status = statusAfterSignIn("part@example.com", listOf("PartialVerified"), null)
        // "PartialVerified" with no ident level is not taken as full verification.
        assertFalse((status as VerificationStatus).isConsideredFullyVerified())
    }
}
