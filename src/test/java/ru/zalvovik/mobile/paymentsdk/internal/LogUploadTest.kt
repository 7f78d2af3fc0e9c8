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
import kotlinx.coroutines.runBlocking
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
 * component's `LoggerNetworkProvider`), then dropped.
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theWorkerSendsTheStashedLogsAndDropsThem() = runBlocking {
        val collector = SdkBackend.server.area<LogCollectorArea>()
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

        // The worker as WorkManager runs it, on this test's own application (WorkManager's process-wide
        // instance keeps the first test's).
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        val result = UploadLogsLoggerWorker(app, params).doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(listOf("payment opened", "card declined"), collector.logs.map { it["message"].asString })
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(local.dbHelper.readableDatabase, "logging"))
    }
}
