package ru.zalvovik.mobile.paymentsdk.internal.feature.logger.scheduler.domain

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.runBlocking
import ru.zalvovik.mobile.paymentsdk.internal.LoggerDbHelper
import ru.zalvovik.mobile.paymentsdk.internal.NetworkModule
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog

/**
 * Sends the locally stored logs to the log collector (scheduled by NetworkLogScheduler every 24
 * hours). Fewer logs than "min_amount_of_logs_to_send" wait for the next run; sent logs are
 * deleted. A failed upload is retried later when "should_retry_on_fail" is set.
 */
internal class UploadLogsLoggerWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        val retryOnFail = inputData.getBoolean("should_retry_on_fail", false)
        val minAmount = inputData.getInt("min_amount_of_logs_to_send", 0)
        val network = NetworkModule.instance
        val dbHelper = LoggerDbHelper(applicationContext)
        return try {
            val logs = readLogs(dbHelper)
            if (logs.isEmpty() || logs.size < minAmount) return Result.success()
            val api = network.retrofit.create(LoggerNetworkApi::class.java)
            runBlocking { api.sendLogs(logs.map { network.json.decodeFromString(NetworkLog.serializer(), it.second) }) }
            dbHelper.writableDatabase.use { it.delete("logging", "_id <= ?", arrayOf(logs.last().first.toString())) }
            Result.success()
        } catch (e: Exception) {
            if (retryOnFail) Result.retry() else Result.failure()
        } finally {
            dbHelper.close()
        }
    }

    private fun readLogs(dbHelper: LoggerDbHelper): List<Pair<Long, String>> =
        dbHelper.readableDatabase.query("logging", arrayOf("_id", "log"), null, null, null, null, "_id").use { c ->
            buildList { while (c.moveToNext()) add(c.getLong(0) to c.getString(1)) }
        }
}
