package ru.zalvovik.mobile.paymentsdk.internal.feature.logger.scheduler.domain

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.runBlocking
import ru.zalvovik.mobile.paymentsdk.internal.LoggerNetworkProvider
import ru.zalvovik.mobile.paymentsdk.internal.PaymentApiComponent

/**
 * Sends the locally stored logs to the log collector (scheduled by NetworkLogScheduler every 24
 * hours) through the payment API component's `LoggerNetworkProvider`; fewer logs than
 * "min_amount_of_logs_to_send" wait for the next run. A failed upload is retried later when
 * "should_retry_on_fail" is set.
 */
internal class UploadLogsLoggerWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        val retryOnFail = inputData.getBoolean("should_retry_on_fail", false)
        val minAmount = inputData.getInt("min_amount_of_logs_to_send", 0)
        return try {
            val component = PaymentApiComponent.Factory.create() as PaymentApiComponent
            runBlocking { LoggerNetworkProvider(component).invoke().sendLogs(minAmount) }
            Result.success()
        } catch (e: Exception) {
            if (retryOnFail) Result.retry() else Result.failure()
        }
    }
}
