/*
 * Declares the Room database that holds chat messages at schema version 5, along with a DAO
 * accessor and the migrations that bring older databases up to that version. Each migration runs
 * raw SQL against chat_message. The repository registers all four, so Room can chain them, for
 * example 2 to 3 to 4 to 5 for a version-2 database.
 */
package com.meldalor.feature.chat.commons.domain.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

@Database(entities = [ChatMessageEntity::class], version = 5)
@TypeConverters(ChatTypeConverters::class)
internal abstract class ChatDb : RoomDatabase() {

    abstract fun getChatDao(): ChatDao

    companion object {
        const val DB_NAME = "chat_db"

        /**
         * Existing rows get NULL in the new nullable deliveryStatus column.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE `chat_message` ADD COLUMN `deliveryStatus` TEXT "
                )
            }
        }

        /**
         * The NOT NULL columns need defaults so that existing rows stay valid. With 0 for isUnread
         * and shouldShowPopup, older messages count as read and raise no popup.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                with(database) {
                    execSQL(
                        "ALTER TABLE `chat_message` ADD COLUMN `feedbackNeeded` INTEGER NOT NULL DEFAULT(0)"
                    )

                    execSQL(
                        "ALTER TABLE `chat_message` ADD COLUMN `feedback` INTEGER "
                    )

                    execSQL(
                        "ALTER TABLE `chat_message` ADD COLUMN `isUnread` INTEGER NOT NULL DEFAULT '0'"
                    )

                    execSQL(
                        "ALTER TABLE `chat_message` ADD COLUMN `shouldShowPopup` INTEGER NOT NULL DEFAULT '0'"
                    )
                }
            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // MIGRATION_2_3 also adds these columns, so on a database that came through it
                // SQLite rejects the duplicate columns. The error is logged and the migration
                // returns normally.
                try {
                    with(database) {
                        execSQL(
                            "ALTER TABLE `chat_message` ADD COLUMN `isUnread` INTEGER NOT NULL DEFAULT '0'"
                        )

                        execSQL(
                            "ALTER TABLE `chat_message` ADD COLUMN `shouldShowPopup` INTEGER NOT NULL DEFAULT '0'"
                        )
                    }
                } catch (error: Throwable) {
                    Timber.e(error)
                }
            }
        }

        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    with(database) {
                        // Makes ids distinct per text or attachment: id 42 with a null url becomes
                        // 42_text, and with url a.png it becomes 42_a.png.
                        execSQL(
                            "UPDATE `chat_message` SET id = CASE WHEN url IS NULL THEN id || '_text' ELSE  id || '_' || url END"
                        )
                    }
                } catch (error: Throwable) {
                    Timber.e(error)
                }
            }
        }
    }
}
