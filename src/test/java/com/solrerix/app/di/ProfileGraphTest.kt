/*
 * Exercises the profile graph's controllers against a local stub server after a real sign-in
 * through the app's session. Every test follows the same order. setUp loads config and starts the
 * load balancer, and the test creates an account on the server. signIn then saves credentials,
 * opens a server session, updates the app session with its client id and fsid, and hands the
 * session info to the restrictions and profile consumers. Results are read from the watchers,
 * which hold what the consumers and updaters last received, or through loadProfile, which blocks
 * on a fresh profile request. Server areas are edited directly to seed restrictions, processes and
 * sessions.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.client.api.domain.data.SessionLimitKind
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.client.api.domain.data.WeekDaySetting
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.profile.api.domain.data.MarketingSettings
import com.meldalor.core.profile.api.domain.data.PaymentFavoriteSumsSettings
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.core.quotes.api.domain.BetSettings
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.ident.commons.rubettery.domain.VerificationData
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.impl.ru.di.module.VerificationControllerModule
import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.restrictions.api.fon.domain.data.Restriction
import com.meldalor.restrictions.api.fon.domain.data.hasRestriction
import com.solrerix.core.common.data.None
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.time.DayOfWeek
import stub.server.Accounts
import stub.server.ClientArea
import stub.server.ProcessArea
import stub.server.StubServer
import stub.server.accounts
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The profile, profile-settings, client, restrictions and verification controllers as ProfileGraph
 * (made by ApplicationGraph) wires them, on the app's session signed in at the stand-in backend.
 */
@RunWith(AppTestRunner::class)
class ProfileGraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Holder, session and graph are taken once per test instance and shared by setUp, signIn,
     * tearDown and the tests.
     */
    private val holder = component.applicationGraph.loadBalancerHolderProvider.get()
    private val session = component.applicationGraph.sessionControllerProvider.get()
    private val graph = component.applicationGraph.profileGraph

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The balancer must be ready before any session or profile request; false after 10 s fails
        // the test here.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        // The balancer is stopped before the server closes.
        holder.stopUpdating()
        server.close()
    }

    /** Signs in at the server and hands the session over as the login process and the coordinator's sign-in do. */
    private fun signIn(account: Accounts.Account) {
        // The saved client id and password are what the session holds for signing in again once
        // the server drops its session.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // UpdateSessionUC takes the server's client id and fsid; any result other than Success
        // fails the sign-in here.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        // Both consumers get the same session info; the profile consumer's copy is what sets the
        // balance, currency and client id read right after sign-in.
        graph.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        graph.profileConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
    }

    /**
     * Blocks on one profile request and returns its FallibleInstance; the watcher's profile is
     * updated along the way.
     */
    private fun loadProfile() = graph.profileUpdaterProvider.get().profile().blockingGet()

    @Test
    fun profileLoadsAfterSignInWithBalanceAndSettings() {
        // A saldo of 250.75 on the server becomes an available balance of 250.75 in RUB.
        val account = server.accounts.create("dora@example.com", "pw-1").apply { saldo = 250.75 }
        account.profile["emailAdvertAccepted"] = true
        signIn(account)
        val profileWatcher = graph.profileWatcherProvider.get()

        // The balance is present from the session info alone, before any profile request.
        val balance = profileWatcher.balance as Balance.Available
        assertEquals(BigDecimal("250.75"), balance.monetary.value)
        assertEquals("RUB", profileWatcher.currency.currencyCode)
        assertEquals(account.clientId, profileWatcher.clientId)

        val result = loadProfile()

        assertTrue(result.toString(), result is FallibleInstance.Success)
        val profile = profileWatcher.profile!!
        assertEquals("dora@example.com", profile.name)
        assertEquals("dora@example.com", profile.emailInfo.email)
        assertNull(profile.phoneNumberInfo)
        // The settings groups of the profile reach the settings controller.
        val settings = graph.profileSettingsWatcherProvider.get()
        assertTrue(settings.marketingSettings.isEmailAdvertAccepted)
        // With no favourite sums on the server, both lists are empty; with no hidden banners, the
        // set is empty.
        assertEquals(PaymentFavoriteSumsSettings(emptyList(), emptyList()), settings.paymentFavoriteSumsSettings)
        assertEquals(emptySet<String>(), settings.systemSettings.toNullable()!!.hiddenBanners)
    }

    @Test
    fun aProfileAskedForOnAnEndedSessionLoadsAfterSigningInAgain() {
        val account = server.accounts.create("kate@example.com", "pw-1")
        signIn(account)
        // Clearing the server's sessions invalidates the app's fsid without the app being told.
        server.accounts.sessions.clear()
        // The app signs in again on its own only 5 s after the last sign-in.
        Thread.sleep(5_100)

        val result = loadProfile()

        // Success here means the request on the ended session was retried after the app signed in
        // again.
        assertTrue(result.toString(), result is FallibleInstance.Success)
        assertEquals("kate@example.com", graph.profileWatcherProvider.get().profile!!.name)
    }

    @Test
    fun settingsChangesAreSavedAndReadBack() {
        val account = server.accounts.create("+79990001122", "pw-1")
        signIn(account)
        val updater = graph.profileSettingsUpdaterProvider.get()
        val betSettings = BetSettings(
            betChangeSettings = BetChangeSettings(
                fastBetSettings = BetChangeSettings.FastBetSettings.Enabled(BigDecimal("50.5")),
                isApplyHandTotalChanges = true,
                applyChangesType = ApplyQuotesChangesType.ALL,
                betSellChangeOption = BetSellChangeOption.NONE,
            ),
            favoriteBetType = BetSettings.FavoriteBetType.PERCENT,
            favoriteBetsSumPercent = listOf(BigDecimal("5"), BigDecimal("12.5")),
            favoriteBetsSumAbsolute = listOf(BigDecimal("100")),
            clearCouponAfterBet = true,
            newBetSumByPrevious = true,
        )
        val marketing = MarketingSettings(
            isEmailAdvertAccepted = false, isSmsAdvertAccepted = true, isPushAdvertAccepted = false,
            isCallAdvertAccepted = true, isInAppAdvertAccepted = false,
            receiptsPreferredChannel = ReceiptsPreferredChannel(2),
        )

        // All four updates are started, then each is blocked on in turn; any error fails the test.
        listOf(
            updater.updateBetSettings(betSettings),
            updater.updateMarketingSettings(marketing),
            updater.updatePaymentFavoriteSumsSettings(PaymentFavoriteSumsSettings(listOf(BigDecimal("1500.50")), listOf(BigDecimal("300")))),
            updater.updateSessionLifetime(TimeUnit.MINUTES.toMillis(45)),
        ).forEach { assertTrue(it.blockingGet() is FallibleInstance.Success) }

        assertTrue(loadProfile() is FallibleInstance.Success)
        val profile = graph.profileWatcherProvider.get().profile!!
        // The read-back settings carry a remoteFlexOptions value set by the server, so the
        // expected value is the sent settings with that field filled in.
        assertEquals(betSettings.copy(remoteFlexOptions = "+++--"), profile.betSettings)
        assertEquals(marketing, profile.marketingSettings)
        assertEquals(listOf(BigDecimal("1500.50")), profile.paymentFavoriteSumsSettings.favoriteDepositSum)
        // 45 minutes is 2,700,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(45), profile.responsibleGambling.sessionLifetimeMillis)
        assertEquals(profile.betSettings, graph.profileSettingsWatcherProvider.get().betSettings)
    }

    @Test
    fun signOutClearsProfileAndBalance() {
        val account = server.accounts.create("eve@example.com", "pw-1").apply { saldo = 10.0 }
        signIn(account)
        assertTrue(loadProfile() is FallibleInstance.Success)
        val consumer = graph.profileConsumerProvider.get()
        val watcher = graph.profileWatcherProvider.get()
        // A sold bet adds to the money balance.
        consumer.incrementBalanceBy(BigDecimal("2.5"))
        // 10.0 on the server plus the 2.5 increment gives 12.5.
        assertEquals(BigDecimal("12.5"), (watcher.balance as Balance.Available).monetary.value)

        // Null session info is the signed-out case.
        consumer.acceptSessionInfo(null)

        assertEquals(Balance.Unavailable, watcher.balance)
        assertNull(watcher.profile)
        assertNull(watcher.clientId)
        // rxProfile emits None rather than nothing when signed out, so blockingFirst returns at
        // once.
        assertEquals(None, watcher.rxProfile.blockingFirst())
        // Without a balance an increment is dropped.
        consumer.incrementBalanceBy(BigDecimal.ONE)
        assertEquals(Balance.Unavailable, watcher.balance)
    }

    @Test
    fun sessionRestrictionsAndSessionLifetimeLimitReachTheClient() {
        val account = server.accounts.create("frank@example.com", "pw-1")
        // Limits in hundredths: a closed deposit, a withdrawal limited to 5000 at once and 20000 in all, a bet ban without limits.
        account.restrictions += mapOf("kind" to "deposit", "reason" to "verification", "oneTimeLimit" to mapOf("currencyId" to 1, "value" to 0.0))
        account.restrictions += mapOf("kind" to "withdraw", "reason" to "responsibleGaming", "oneTimeLimit" to mapOf("currencyId" to 1, "value" to 500000.0),
            "totalLimit" to mapOf("currencyId" to 1, "value" to 2000000.0))
        account.restrictions += mapOf("kind" to "bet", "reason" to "manual")
        signIn(account)
        val watcher = graph.restrictionsWatcherProvider.get()

        val all = watcher.rxAllRestrictions.blockingFirst()

        // The list comes back as bet, deposit, withdrawal, not in the order added, and amounts are
        // divided by 100: 500000.0 becomes 5000.0 and 2000000.0 becomes 20000.0.
        assertEquals(
            listOf(
                Restriction.Bet(Restriction.Reason.MANUAL, null, null),
                Restriction.Deposit(Restriction.Reason.VERIFICATION, BigDecimal("0.0"), null),
                Restriction.Withdrawal(Restriction.Reason.RESPONSIBLE_GAMING, BigDecimal("5000.0"), BigDecimal("20000.0")),
            ),
            all,
        )
        // A zero limit closes; a non-zero one only limits.
        assertTrue(all.hasRestriction<Restriction.Deposit>())
        // A reason filter narrows the check: the deposit closed for verification does not count as
        // a manual one.
        assertFalse(all.hasRestriction<Restriction.Deposit>(Restriction.Reason.MANUAL))
        assertFalse(all.hasRestriction<Restriction.Withdrawal>())
        // includingPartialRestriction makes a withdrawal that is only limited count as restricted.
        assertTrue(all.hasRestriction<Restriction.Withdrawal>(includingPartialRestriction = true))
        assertTrue(all.hasRestriction<Restriction.Bet>())

        // A session lifetime longer than a day is cut to 23 h 59 min and kept in the profile.
        graph.restrictionsConsumerProvider.get().acceptSessionDurationMillis(TimeUnit.HOURS.toMillis(25))
        // syncSessionDuration sends the accepted value; the capped result shows only after a fresh
        // profile load.
        graph.restrictionsUpdaterProvider.get().syncSessionDuration().blockingAwait()
        assertTrue(loadProfile() is FallibleInstance.Success)
        assertEquals(TimeUnit.MINUTES.toMillis(23 * 60 + 59), graph.profileWatcherProvider.get().profile!!.responsibleGambling.sessionLifetimeMillis)
        // No lifetime: nothing kept.
        graph.restrictionsConsumerProvider.get().acceptSessionDurationMillis(0)
        // Zero clears the kept duration to null rather than storing 0.
        assertNull(watcher.sessionDurationMillis)
    }

    @Test
    fun clientLimitsAreSetThroughTheClientAndRestrictionsControllers() {
        val account = server.accounts.create("gina@example.com", "pw-1")
        signIn(account)
        val client = graph.clientControllerProvider.get()
        // Sets one daily limit and returns the single limit the server answers with; the cast and
        // single() fail the test on an error or on a different count.
        fun setDaily(hours: Long) =
            (client.setSessionLimits(listOf(SessionLimitShort(SessionLimitKind.DAILY, TimeUnit.HOURS.toMillis(hours)))).blockingGet()
                as FallibleInstance.Success).instance.single()

        val first = setDaily(2)
        val raised = setDaily(3)
        val lowered = setDaily(1)

        assertEquals(TimeUnit.HOURS.toMillis(2), first.totalDurationMillis)
        // A higher limit holds only from the next period; a lower one at once.
        assertEquals(TimeUnit.HOURS.toMillis(2), raised.totalDurationMillis)
        assertEquals(TimeUnit.HOURS.toMillis(3), raised.totalDurationMillisNext)
        assertEquals(TimeUnit.HOURS.toMillis(1), lowered.totalDurationMillis)
        // A lowered limit leaves no pending next value.
        assertNull(lowered.totalDurationMillisNext)
        // Only the latest limit is stored, so reading back gives just the lowered one.
        assertEquals(listOf(lowered), (client.getSessionLimits().blockingGet() as FallibleInstance.Success).instance)

        // Time-out and self-exclusion go through the restrictions controller, as the responsible-gaming screens do.
        val restrictions = graph.restrictionsUpdaterProvider.get()
        assertTrue(restrictions.setTimeout(3600).blockingGet() is FallibleInstance.Success)
        assertTrue(restrictions.setSelfExclusion(SelfExclusionPeriod.YEARS_1).blockingGet() is FallibleInstance.Success)
        val area = server.area<ClientArea>()
        // The server keeps each client's time-out end, which has to lie in the future.
        assertTrue(area.timeOutUntilMillis.getValue(account.clientId) > System.currentTimeMillis())
        // YEARS_1 reaches the server as the 1year alias.
        assertEquals("1year", area.selfExclusions[account.clientId])
        // A time-out without a length is refused by the server and comes back as an error.
        assertTrue(restrictions.setTimeout().blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun availabilityPeriodsChangeOnlyAfterTheDelay() {
        signIn(server.accounts.create("hank@example.com", "pw-1"))
        val client = graph.clientControllerProvider.get()
        // Builds a period active only on the given days: each of the seven weekdays gets a setting
        // that is true only for those listed. Start and finish are minutes from midnight, for
        // example 9 * 60 = 540 for 09:00.
        fun period(id: String, start: Int, finish: Int, vararg days: DayOfWeek) = AvailablePeriod(
            id = id,
            days = DayOfWeek.values().map { WeekDaySetting(it, it in days) },
            startTimeMinutes = start,
            finishTimeMinutes = finish,
        )
        val weekdays = period("a", 9 * 60, 18 * 60, DayOfWeek.MONDAY, DayOfWeek.FRIDAY)
        val weekend = period("b", 10 * 60, 12 * 60, DayOfWeek.SUNDAY)

        // The first set has no earlier periods to wait on, so it applies at once with no next
        // periods.
        val first = (client.setAvailablePeriods(listOf(weekdays)).blockingGet() as FallibleInstance.Success).instance
        val changed = (client.setAvailablePeriods(listOf(weekend)).blockingGet() as FallibleInstance.Success).instance

        assertEquals(listOf(weekdays), first.currentPeriods)
        assertNull(first.nextPeriods)
        assertEquals(listOf(weekdays), changed.currentPeriods)
        assertEquals(listOf(weekend), changed.nextPeriods!!.periods)
        // A change is held as next periods applying more than six days ahead, while the current
        // periods stay as they were.
        assertTrue(changed.nextPeriods!!.applyTimeMillis > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(6))
    }

    @Test
    fun verificationProcessesAreLoadedKeptAndCancelled() {
        val account = server.accounts.create("ivy@example.com", "pw-1")
        val processes = server.area<ProcessArea>()
        // Process type, id and state are seeded on the server for this client before sign-in.
        processes.add(account.clientId, ProcessArea.Process("CPSVerificationBKF", "p-card", "idle"))
        processes.add(account.clientId, ProcessArea.Process("CPSRemoteIdent", "p-remote", "callPlanned"))
        signIn(account)
        val controller = graph.verificationControllerProvider.get()

        // loadProcessStateInfo returns the server's states in the order they were seeded.
        val loaded = controller.updater.loadProcessStateInfo().blockingGet()

        val expected = listOf(
            ProcessBriefState("CPSVerificationBKF", "p-card", "idle"),
            ProcessBriefState("CPSRemoteIdent", "p-remote", "callPlanned"),
        )
        assertEquals(expected, loaded)
        // The controller takes the states just after answering.
        assertEquals(expected, controller.watcher.rxProcessBriefStates.filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst())
        // The states outlive the controller: a new one reads them back from its preferences.
        val prefs = app.getSharedPreferences(VerificationControllerModule.PREFS_NAME, 0)
        // A controller freshly built by the module over the same preferences sees the same states
        // without any request.
        assertEquals(expected, VerificationControllerModule().provideVerificationController(app, graph.processStateDataSourceProvider.get(), component.gson()).watcher.processBriefStates)
        assertTrue(prefs.contains("process_brief_states"))

        val cardProcess = VerificationProcessStatus.HasProcess(
            VerificationStatus.PartialSimple(hasPassportData = true), VerificationMethod.CARD, "p-card", "idle", null,
        )
        // Cancelling returns the card process in the cancelled state, and the server drops it,
        // leaving only p-remote.
        val cancelled = controller.updater.cancelProcess(cardProcess).blockingGet()

        assertEquals(ProcessBriefState("CPSVerificationBKF", "p-card", "cancelled"), cancelled)
        assertEquals(listOf("p-remote"), processes.processes.getValue(account.clientId).map { it.processId })
        // The watcher then reports the cancelled process's status exactly as it was passed in.
        assertEquals(cardProcess, controller.watcher.rxVerificationProcessStatus.filter { it.toNullable() != null }.timeout(5, TimeUnit.SECONDS).blockingFirst().toNullable())
        // Only a full verification stops the process checks.
        assertTrue(cardProcess.userStatus.allowsToLoadProcessStateInfo())
        assertFalse(VerificationStatus.getByAlias("basic").allowsToLoadProcessStateInfo())
        // An unknown alias maps to None rather than failing.
        assertEquals(VerificationStatus.None, VerificationStatus.getByAlias("unknown-level"))
    }

    @Test
    fun betSettingsFromTheProfileAreKeptUnlessLocalChangesWaitToBeSent() {
        val account = server.accounts.create("jack@example.com", "pw-1")
        signIn(account)
        assertTrue(loadProfile() is FallibleInstance.Success)
        val preferences = graph.betPreferencesControllerProvider.get()
        val remote = graph.profileSettingsWatcherProvider.get().betSettings
        // The local copy differs from the remote one in two fields, so a sync that keeps the wrong
        // copy shows up in the checks.
        val local = remote.copy(clearCouponAfterBet = true, favoriteBetType = BetSettings.FavoriteBetType.PERCENT)

        // In sync: the profile's settings are taken and kept on the device.
        preferences.updater.syncBetSettings(account.clientId, remote).blockingAwait()
        assertEquals(remote, preferences.watcher.betSettings)

        // A change the server refuses stays on the device as not sent ...
        server.accounts.sessions.clear()
        // With the server's sessions cleared the upload fails, so the local copy stays stored as
        // not sent.
        preferences.updater.overwriteBetSettings(account.clientId, local).blockingAwait()
        // The controller takes the settings just after the upload has ended.
        preferences.watcher.rxBetSettings.filter { it.toNullable() == local }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Signing in again lets the next sync upload the waiting change.
        signIn(account)

        // ... and wins over the profile's copy at the next sync, which sends it.
        preferences.updater.syncBetSettings(account.clientId, remote).blockingAwait()
        assertTrue(loadProfile() is FallibleInstance.Success)
        // remoteFlexOptions is cleared before comparing, since the server fills it in on
        // read-back.
        assertEquals(local, graph.profileWatcherProvider.get().profile!!.betSettings.copy(remoteFlexOptions = null))
        assertEquals(local, preferences.watcher.betSettings)

        // Signed out: no settings.
        preferences.updater.syncBetSettings(null, null).blockingAwait()
        // A null client id and null settings empty the stored settings.
        assertNull(preferences.watcher.rxBetSettings.blockingFirst().toNullable())
    }

    @Test
    fun verificationStatusFollowsTheSessionAndTheProcessesUnderWay() {
        val account = server.accounts.create("kate@example.com", "pw-1").apply {
            // A Verified status at the Remote ident level.
            verificationStatus = listOf("Verified")
            identLevel = "Remote"
        }
        val processes = server.area<ProcessArea>()
        processes.add(account.clientId, ProcessArea.Process("CPSRemoteIdent", "p-remote", "callPlanned"))
        // Call details seeded for p-remote; they come back as the process's
        // RemoteIdentProcessData.
        processes.remoteCalls["p-remote"] = mapOf("messenger" to "viber", "messengerAccount" to "+79990001122", "isCallNow" to true)
        signIn(account)
        val agent = graph.restrictionsUpdateAgentProvider.get()
        val watcher = graph.verificationControllerProvider.get().watcher
        // The agent's verification updates follow the session and profile streams; the
        // subscription is kept so it can be disposed before sign-out.
        val updates = agent.verificationStatusUpdates(session.watcher.rxSessionInfo, graph.profileWatcherProvider.get().rxProfile).subscribe()

        // Loading process states feeds the watcher, which then reports a HasProcess status.
        agent.loadProcessStateInfo().blockingAwait()

        val status = watcher.rxVerificationProcessStatus
            .filter { it.toNullable() is VerificationProcessStatus.HasProcess }
            .timeout(5, TimeUnit.SECONDS).blockingFirst().toNullable()
        // Verified at the Remote level gives MediumRemote, and the CPSRemoteIdent process maps to
        // the REMOTE method with its call data.
        assertEquals(
            VerificationProcessStatus.HasProcess(
                VerificationStatus.MediumRemote, VerificationMethod.REMOTE, "p-remote", "callPlanned",
                RemoteIdentProcessData(RemoteIdentProcessData.Messenger.VIBER, "+79990001122", true, null, null),
            ),
            status,
        )
        // A remote ident is not a full verification, so the coordinator keeps loading process states.
        val extractor = graph.verificationStatusExtractorProvider.get()
        assertFalse(extractor.extractVerificationStatus(session.watcher.sessionInfo, null)!!.isConsideredFullyVerified())

        updates.dispose()
        // notifyOnSignOut clears both the process status and the kept states.
        agent.notifyOnSignOut()
        assertNull(watcher.verificationProcessStatus)
        assertEquals(emptyList<ProcessBriefState>(), watcher.processBriefStates)
    }

    @Test
    fun verificationStatusRules() {
        val extractor = graph.verificationStatusExtractorProvider.get()
        // Wraps the extractor with VerificationData built from the given statuses, ident level and
        // passport flag; with no arguments the status list is empty.
        fun status(vararg statuses: String, level: String? = null, needsPassport: Boolean = false) =
            extractor.extractVerificationStatus(VerificationData(statuses.toList(), level, needsPassport))

        assertEquals(VerificationStatus.None, status())
        // Partial wins over full when both are there; missing passport data is told apart.
        assertEquals(VerificationStatus.PartialSimple(hasPassportData = true), status("PartialVerified", "Verified"))
        assertEquals(VerificationStatus.PartialSimple(hasPassportData = false), status("PartialVerified", needsPassport = true))
        // VerifiedEDD at the Full level gives BasicFull.
        assertEquals(VerificationStatus.BasicFull, status("VerifiedEDD", level = "Full"))
        // An unknown status on its own yields null, not None.
        assertNull(status("SomethingNew"))
        // An unknown status gives no process status at all.
        assertTrue(extractor.extractVerificationProcessStatus(VerificationData(listOf("SomethingNew"), null, false), emptyList()).isEmpty.blockingGet())
        // A waiting-for-ident process counts only while idle; then the card process is reported.
        val states = listOf(
            ProcessBriefState("CPSWaitingForIdent", "w-1", "done"),
            ProcessBriefState("CPSVerificationBKF", "c-1", "idle"),
        )
        // The waiting-for-ident process is done, not idle, so it is skipped, and the idle card
        // process c-1 is reported with status None taken from the empty data.
        assertEquals(
            VerificationProcessStatus.HasProcess(VerificationStatus.None, VerificationMethod.CARD, "c-1", "idle", null),
            extractor.extractVerificationProcessStatus(VerificationData(emptyList(), null, false), states).blockingGet(),
        )
    }
}
