/*
 * Registers a daily WorkManager job that uploads locally stored logs, and runs it only while a
 * network is connected and the battery is not low. The job is enqueued under a unique name with
 * the KEEP policy, so repeated scheduling leaves an already queued job and its period alone. The
 * same call cancels any work held under a second unique name. The context and logger factory are
 * the only dependencies.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.scheduler.domain.UploadLogsLoggerWorker
import java.util.concurrent.TimeUnit

internal class NetworkLogScheduler(
    private val context: Context,
    loggerFactory: LoggerFactory
) {

    private val logger = loggerFactory.createLogger("NetworkLoggerScheduler")

    fun schedule() {
        // Repeats every HOUR_INTERVALS hours, which is 24; the input data asks the worker to retry
        // on failure and sets the minimum log count to DEFAULT_MIN_AMOUNT_OF_LOGS_TO_SEND, which
        // is 0.
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            UploadLogsLoggerWorker::class.java,
            HOUR_INTERVALS,
            TimeUnit.HOURS
        )
            .setInputData(
                Data.Builder()
                    .putBoolean(
                        "should_retry_on_fail",
                        true
                    )
                    .putInt(
                        "min_amount_of_logs_to_send",
                        DEFAULT_MIN_AMOUNT_OF_LOGS_TO_SEND
                    )
                    .build()
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .build()
        // With KEEP, an already enqueued job of this name is kept and the new request is dropped,
        // so calling schedule on every start does not restart the 24-hour period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                UNIQUE_UPLOAD_LOCAL_LOGS_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                periodicWorkRequest
            )
        // Cancels work under the second unique name; if no such work exists, nothing happens.
        WorkManager.getInstance(context)
            .cancelUniqueWork(
                UNIQUE_OLD_UPLOAD_LOGS_WORK_NAME
            )
    }

    private companion object {
        private const val HOUR_INTERVALS = 24L
        private const val UNIQUE_UPLOAD_LOCAL_LOGS_WORK_NAME = "periodic_upload_local_logs"
        private const val UNIQUE_OLD_UPLOAD_LOGS_WORK_NAME = "periodic_upload_logs"
        /**
         * Passed to the worker under the key min_amount_of_logs_to_send.
         */
        private const val DEFAULT_MIN_AMOUNT_OF_LOGS_TO_SEND = 0
    }
}
