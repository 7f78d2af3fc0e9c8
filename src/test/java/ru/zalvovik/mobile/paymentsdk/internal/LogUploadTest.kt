package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.scheduler.domain.UploadLogsLoggerWorker
import stub.server.LogCollectorArea

/** Logs stashed on the device are sent to the log collector by the upload worker, then dropped. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theWorkerSendsTheStashedLogsAndDropsThem() = runBlocking {
        val collector = SdkBackend.server.area<LogCollectorArea>()
        val dbHelper = LoggerDbHelper(app)
        val local = LoggerLocalDataSource(dbHelper, NetworkModule.instance.json, Dispatchers.IO)
        for (message in listOf("payment opened", "card declined")) {
            local.addLog(
                NetworkLog(
                    merchant = "merchant-1", level = LogLevel.ERROR, source = "LogUploadTest", message = message,
                    exception = null, device = "robolectric", osVersion = "15",
                ),
            )
        }

        val request = OneTimeWorkRequest.from(UploadLogsLoggerWorker::class.java)
        // A WorkManager of this test's own application: the process-wide one keeps the first test's.
        val config = Configuration.Builder().setExecutor(Executor { it.run() }).build()
        val workManager = WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor))
        workManager.enqueue(request)
        var state: WorkInfo.State? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (state?.isFinished != true && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
            state = workManager.getWorkInfoById(request.id).get()?.state
        }

        assertEquals(WorkInfo.State.SUCCEEDED, state)
        assertEquals(listOf("payment opened", "card declined"), collector.logs.map { it["message"].asString })
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(dbHelper.readableDatabase, "logging"))
    }
}
