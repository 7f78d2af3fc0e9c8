package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.Json
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog

/**
 * Sends the logs stashed by [loggerLocalDataSource] to the log collector ([api]); fewer than
 * [minAmount] logs wait for the next run, sent logs are removed (up to the last one's timestamp).
 */
internal class LoggerNetworkDataSource(
    private val api: LoggerNetworkApi,
    private val loggerLocalDataSource: LoggerLocalDataSource,
) {

    suspend fun sendLogs(minAmount: Int) {
        val rows = loggerLocalDataSource.dbHelper.readableDatabase
            .query("logging", arrayOf("log", "timestamp"), null, null, null, null, "_id").use { c ->
                buildList { while (c.moveToNext()) add(c.getString(0) to c.getLong(1)) }
            }
        if (rows.isEmpty() || rows.size < minAmount) return
        api.sendLogs(rows.map { Json.decodeFromString(NetworkLog.serializer(), it.first) })
        loggerLocalDataSource.removeLogsTill(rows.maxOf { it.second }).getOrThrow()
    }
}
