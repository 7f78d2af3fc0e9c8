/*
 * Deletes stored log rows whose level priority is below a fixed threshold, and closes the database
 * once the delete finishes.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

internal class DeleteLogsBelowLevel(
    private val dbHelper: LoggerLocalDataSource,
    private val level: LogLevel
) {
    suspend operator fun invoke() = dbHelper.dbHelper.writableDatabase.use {
        // The comparison is strict, so with priority 4, rows at level 4 stay and rows at level 3
        // are deleted.
        it.delete("logging", "log_level < ?", arrayOf("${level.priority}"))
    }
}
