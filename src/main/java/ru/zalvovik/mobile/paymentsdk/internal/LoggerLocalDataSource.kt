package ru.zalvovik.mobile.paymentsdk.internal

import android.content.ContentValues
import android.database.DatabaseUtils
import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.io.use
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.NetworkLog

/**
 * This dataSource helps to stash http logs
 *
 * @param dbHelper is used as a source for SQLiteDatabase
 * @param json is used for NetworkLog serialization
 * @param dispatcher is used to specify coroutine context for database calls
 */
internal class LoggerLocalDataSource(
    val dbHelper: LoggerDbHelper,
    private val json: Json,
    private val dispatcher: CoroutineDispatcher,
) {

    /**
     * Inserts the new [NetworkLog] to the database
     */
    @Throws(DataSourceException::class)
    suspend fun addLog(log: NetworkLog): Result<Long> =
        withContext(dispatcher) {
            // The returned Result is always a success. Every failure is rethrown from onFailure.
            runCatching {
                dbHelper.writableDatabase.use { db ->
                    val maxLogsCount = 500L
                    // Only the single oldest row is dropped per insert. A table at 501 rows
                    // therefore stays at 501.
                    if (DatabaseUtils.queryNumEntries(db, "logging") > maxLogsCount) {
                        // drops the oldest row
                        db.delete(
                            "logging",
                            "_id=(SELECT _id FROM logging ORDER BY _id LIMIT 1)",
                            null
                        )
                    }
                    // insertOrThrow raises an error instead of returning -1, so a failed insert
                    // reaches onFailure. The Long is the new row id.
                    db.insertOrThrow("logging", null, log.toContentValues())
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                // Cancellation is rethrown above without logging or wrapping, so coroutine
                // cancellation still propagates. Other errors are logged and then wrapped.
                Log.e("LoggerLocalDataSource", "addLog: could not insert a new log", e)
                throw DataSourceException(e)
            }
        }

    /**
     * Converts a [NetworkLog] to the ContentValues object
     */
    private fun NetworkLog.toContentValues() =
        ContentValues().apply {
            // The whole log is stored as JSON. Timestamp and level get their own columns so rows
            // can be filtered without decoding it.
            put("log", json.encodeToString(this@toContentValues))
            put("timestamp", timestamp)
            put("log_level", level.priority)
        }

    /**
     * Removes logs from the database with timestamp till [timestamp]
     */
    suspend fun removeLogsTill(timestamp: Long): Result<Int> =
        withContext(dispatcher) {
            // Unlike addLog, failures here are logged and returned as a failed Result, not thrown.
            // On success the Int is the count of deleted rows. The bound is inclusive.
            runCatching {
                dbHelper.writableDatabase.use { db ->
                    db.delete("logging", "timestamp <= ?", arrayOf(timestamp.toString()))
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                Log.e("LoggerLocalDataSource", "removeLogsTill: could not remove logs till $timestamp", e)
            }
        }
}
