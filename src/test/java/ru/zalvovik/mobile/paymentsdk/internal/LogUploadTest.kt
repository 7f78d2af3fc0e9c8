package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.scheduler.domain.UploadLogsLoggerWorker
import stub.server.LogCollectorArea

/**
 * Logs stashed on the device are sent to the log collector by the upload worker (through the payment API
 * component's `LoggerNetworkProvider`), then dropped. The SDK's own loggers stash what reaches the
 * component's network logger at the level the init answer set.
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    /** The SDK's logger container outlives the test: its level goes back to the default (nothing stashed). */
    @After
    fun resetLogLevel() {
        val sdk = SdkLoggingContainer.Factory.createSdk
        sdk.settings.setLogLevel(LogConfig.defaultLogLevel)
        sdk.analytics.logLevel = LogConfig.defaultLogLevel
    }

    @Test
    fun theWorkerSendsTheStashedLogsAndDropsThem() = runBlocking {
        val collector = SdkBackend.server.area<LogCollectorArea>()
        val before = collector.logs.size
        // The stash the worker's network provider sends from: the payment API component's.
        val local = (PaymentApiComponent.Factory.create() as PaymentApiComponent).loggerLocalDataSource.value
        for (message in listOf("payment opened", "card declined")) {
            local.addLog(
                NetworkLog(
                    merchant = "merchant-1", level = LogLevel.ERROR, source = "LogUploadTest", message = message,
                    exception = null, device = "robolectric", osVersion = "15",
                ),
            )
        }

        val result = runUploadWorker()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("payment opened", "card declined"), collector.logs.drop(before).map { it["message"].asString })
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(local.dbHelper.readableDatabase, "logging"))
    }

    @Test
    fun aWarningLoggedThroughTheSdkReachesTheCollectorAndAnInfoBelowTheLevelDoesNot() = runBlocking {
        val collector = SdkBackend.server.area<LogCollectorArea>()
        val before = collector.logs.size
        // The level as the init answer sets it (StartPaymentFlow): stored for the composite's gate and
        // handed to its loggers.
        val sdk = SdkLoggingContainer.Factory.createSdk
        sdk.settings.setLogLevel(LogLevel.WARNING)
        sdk.analytics.logLevel = LogLevel.WARNING
        val logger = sdk.navigator.createLogger("PaymentScreen")
        TaggedLogger.logInfo(logger) { "screen opened" }
        TaggedLogger.logWarning(logger) { "card declined" }
        // The network logger's inserts, then the upload.
        (PaymentApiComponent.Factory.create().logger as NetworkLogger).scope.coroutineContext.job.children.toList().joinAll()
        assertEquals(ListenableWorker.Result.success(), runUploadWorker())

        val sent = collector.logs.drop(before)
        assertEquals(listOf("card declined"), sent.map { it["message"].asString })
        assertEquals("warning", sent.single()["level"].asString)
        assertEquals("PaymentScreen", sent.single()["source"].asString)
    }

    private fun runUploadWorker(): ListenableWorker.Result {
        // The worker as WorkManager runs it, on this test's own application (WorkManager's process-wide
        // instance keeps the first test's).
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        return UploadLogsLoggerWorker(app, params).doWork()
    }
}
