/*
 * Declares the Room database that hands out the coupon DAO, and keeps in its companion the
 * database file name and the migrations that take the `cart` table from schema version 1 to 10.
 * Room picks each Migration by its start and end version, so a version-1 database passes through
 * all nine in turn, and each one assumes the columns the previous one left. Migrations that only
 * add nullable or defaulted columns use ALTER TABLE ADD COLUMN. Migrations that rename a column,
 * change nullability, reorder columns or change the primary key rebuild the table instead: they
 * create `cart_backup`, copy rows with INSERT ... SELECT, drop `cart` and rename the copy. Each
 * rebuild builds its INSERT list and its SELECT list from one private helper set, so the two lists
 * match column for column by position.
 */
package com.meldalor.coupon.commons.domain.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class CouponDb : RoomDatabase() {

    abstract fun getCouponDao(): CouponDao

    /**
     * Holds the database name and every migration; each Migration object is created once, when the
     * companion is first accessed.
     */
    companion object {

        const val DB_NAME = "coupon_db"

        /**
         * Rebuilds `cart` so that each group's `quoteRequiresParamForEquality` (INTEGER NOT NULL)
         * becomes `hasFlexParam` (nullable INTEGER) holding the inverted value. The SELECT reads
         * NOT `userAcc_quoteRequiresParamForEquality`, so a stored 1 becomes 0 and a 0 becomes 1.
         * All other columns are copied by name.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {

            // Bookkeeping columns placed before the three prefixed groups; with includeType false
            // they are bare quoted names for use in INSERT and SELECT lists.
            private fun getEntityColumns(includeType: Boolean) = listOf(
                "`createdTimestamp`".withType(includeType, "INTEGER NOT NULL"),
                "`lastModifiedTimestamp`".withType(includeType, "INTEGER NOT NULL"),
            )

            // Builds the 17 columns of one coupon-item group, each with the prefix added, e.g.
            // "lastAcc" gives `lastAcc_lineType`. Only the thirteenth entry depends on the scheme:
            // isOldScheme chooses the old or the new flag name, and negateFlexParam puts NOT in
            // front so that the expression inverts the stored flag. The INSERT and SELECT lists
            // are matched by position, so an entry added here must sit at the same index in both
            // schemes.
            private fun getCouponItemColumnsByPrefix(prefix: String, includeType: Boolean,
                                                     isOldScheme: Boolean, negateFlexParam: Boolean) = listOf(
                "`${prefix}_lineType`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_disciplineID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_rootEventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventName`".withType(includeType, "TEXT NOT NULL"),
                "`${prefix}_score`".withType(includeType, "TEXT NOT NULL"),
                "`${prefix}_eventTimer`".withType(includeType, "BLOB"),
                "`${prefix}_quoteID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_quoteName`".withType(includeType, "TEXT NOT NULL"),
                "`${prefix}_quoteValue`".withType(includeType, "REAL NOT NULL"),
                "`${prefix}_paramValue`".withType(includeType, "INTEGER"),
                "`${prefix}_paramString`".withType(includeType, "TEXT"),
                if (isOldScheme) {
                    "${ if (negateFlexParam) "NOT " else "" }`${prefix}_quoteRequiresParamForEquality`".withType(includeType, "INTEGER NOT NULL")
                } else {
                    "${ if (negateFlexParam) "NOT " else "" }`${prefix}_hasFlexParam`".withType(includeType, "INTEGER")
                },
                "`${prefix}_isEventBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isEventFinished`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteRemoved`".withType(includeType, "INTEGER NOT NULL"),
            )

            // Joins the entity columns and the userAcc, lastAcc and actual groups into one
            // comma-separated string of 2 + 3 × 17 = 53 entries. With includeType true each entry
            // carries its SQL type, which gives the CREATE TABLE definitions; with false the
            // result is a plain column list.
            private fun getAllColumnsString(isOldScheme: Boolean, includeType: Boolean, negateFlexParam: Boolean) = listOf(
                getEntityColumns(includeType),
                getCouponItemColumnsByPrefix("userAcc", includeType, isOldScheme, negateFlexParam),
                getCouponItemColumnsByPrefix("lastAcc", includeType, isOldScheme, negateFlexParam),
                getCouponItemColumnsByPrefix("actual", includeType, isOldScheme, negateFlexParam),
            )
                .flatten()
                .joinToString(", ")

            // Appends the type after one space when include is true, e.g. `userAcc_score` with
            // "TEXT NOT NULL" gives "`userAcc_score` TEXT NOT NULL"; otherwise returns the name
            // unchanged.
            private fun String.withType(include: Boolean, type: String) = if (include) {
                "$this $type"
            } else {
                this
            }

            override fun migrate(database: SupportSQLiteDatabase) {
                // Definitions for the new table, with types and the new flag name.
                val newColumnsDefinition = getAllColumnsString(isOldScheme = false, includeType = true, negateFlexParam = false)
                // Target list for the INSERT: the same names in the same order, without types.
                val newColumns = getAllColumnsString(isOldScheme = false, includeType = false, negateFlexParam = false)
                // Source list for the SELECT: the old flag name wrapped in NOT, the only entry
                // that differs from the target list. negateFlexParam is true only here, where no
                // type is appended.
                val oldColumns = getAllColumnsString(isOldScheme = true, includeType = false, negateFlexParam = true)

                // Creates the copy with userAcc_rootEventID as its sole primary key. CREATE TABLE
                // throws if a `cart_backup` table already exists.
                database.compileStatement(
                    "CREATE TABLE `cart_backup` ($newColumnsDefinition, PRIMARY KEY(${getPrimaryKey()}))"
                )
                    .execute()

                // Copies every row in one statement, with position i of the SELECT list feeding
                // column i of the target list. A row whose userAcc_rootEventID repeats an earlier
                // row's breaks the primary key and makes the statement throw. The row id returned
                // by executeInsert is not used.
                database.compileStatement(
                    "INSERT INTO `cart_backup` ($newColumns) SELECT $oldColumns FROM `cart`"
                )
                    .executeInsert()

                // Runs only after the copy returned; if the copy throws, this line is never
                // reached and `cart` keeps its rows.
                database.compileStatement(
                    "DROP TABLE `cart`"
                )
                    .execute()

                // Giving the copy the old name means later migrations and queries keep addressing
                // `cart`.
                database.compileStatement(
                    "ALTER TABLE `cart_backup` RENAME TO `cart`"
                )
                    .execute()
            }

            private fun getPrimaryKey() = "`userAcc_rootEventID`"
        }

        /**
         * Adds an isScoreHiddenFromUser flag to each of the three groups. SQLite accepts ADD
         * COLUMN with NOT NULL only when a non-null default is given, so DEFAULT 0 is needed, and
         * every existing row reads 0.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {

            override fun migrate(database: SupportSQLiteDatabase) {
                // One ALTER per prefix, because SQLite's ADD COLUMN adds a single column per
                // statement.
                listOf("userAcc", "lastAcc", "actual")
                    .forEach { prefix ->
                        database.compileStatement(
                            "ALTER TABLE `cart` ADD COLUMN `${prefix}_isScoreHiddenFromUser` INTEGER NOT NULL DEFAULT 0"
                        )
                            .execute()
                    }
            }
        }

        /**
         * Two steps: rebuilds `cart` to rename each eventTimer column to liveTimer, then adds a
         * nullable startTimeMillis to each group.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {

            // Each migration keeps its own copy of these helpers, so editing this object's column
            // lists leaves the SQL of the other migrations unchanged.
            private fun getEntityColumns(includeType: Boolean) = listOf(
                "`createdTimestamp`".withType(includeType, "INTEGER NOT NULL"),
                "`lastModifiedTimestamp`".withType(includeType, "INTEGER NOT NULL"),
            )

            private fun String.withType(include: Boolean, type: String) = if (include) {
                "$this $type"
            } else {
                this
            }

            // 18 columns per group. isOldScheme only swaps the timer column's name at index 7, so
            // the old eventTimer feeds the new liveTimer. The 2→3 migration appended
            // isScoreHiddenFromUser at the end of the table, but here it sits inside each group;
            // because the INSERT and the SELECT both name their columns, the old physical order
            // does not matter.
            private fun getCouponItemColumnsByPrefix(prefix: String, includeType: Boolean,
                                                     isOldScheme: Boolean) = listOf(
                    "`${prefix}_lineType`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_disciplineID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_rootEventID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_eventID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_eventName`".withType(includeType, "TEXT NOT NULL"),
                    "`${prefix}_score`".withType(includeType, "TEXT NOT NULL"),
                    "`${prefix}_isScoreHiddenFromUser`".withType(includeType, "INTEGER NOT NULL"),
                    if (isOldScheme) {
                        "`${prefix}_eventTimer`".withType(includeType, "BLOB")
                    } else {
                        "`${prefix}_liveTimer`".withType(includeType, "BLOB")
                    },
                    "`${prefix}_quoteID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_quoteName`".withType(includeType, "TEXT NOT NULL"),
                    "`${prefix}_quoteValue`".withType(includeType, "REAL NOT NULL"),
                    "`${prefix}_paramValue`".withType(includeType, "INTEGER"),
                    "`${prefix}_paramString`".withType(includeType, "TEXT"),
                    "`${prefix}_hasFlexParam`".withType(includeType, "INTEGER"),
                    "`${prefix}_isEventBlocked`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isEventFinished`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isQuoteBlocked`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isQuoteRemoved`".withType(includeType, "INTEGER NOT NULL"),
                )

            // 2 + 3 × 18 = 56 entries. Unlike the 1→2 version there is no negation, so values are
            // copied unchanged.
            private fun getAllColumnsString(isOldScheme: Boolean, includeType: Boolean) = listOf(
                getEntityColumns(includeType),
                getCouponItemColumnsByPrefix("userAcc", includeType, isOldScheme),
                getCouponItemColumnsByPrefix("lastAcc", includeType, isOldScheme),
                getCouponItemColumnsByPrefix("actual", includeType, isOldScheme),
            )
                .flatten()
                .joinToString(", ")

            // Same create, copy, drop and rename sequence as in the 1→2 migration; the two lists
            // differ only in the timer column's name.
            private fun renameEventTimerToLiveTimer(database: SupportSQLiteDatabase) {
                val newColumnsDefinition = getAllColumnsString(isOldScheme = false, includeType = true)
                val newColumns = getAllColumnsString(isOldScheme = false, includeType = false)
                val oldColumns = getAllColumnsString(isOldScheme = true, includeType = false)

                // The primary key stays userAcc_rootEventID alone.
                database.compileStatement(
                    "CREATE TABLE `cart_backup` ($newColumnsDefinition, PRIMARY KEY(${getPrimaryKey()}))"
                )
                    .execute()

                // Each row arrives with liveTimer holding its old eventTimer value.
                database.compileStatement(
                    "INSERT INTO `cart_backup` ($newColumns) SELECT $oldColumns FROM `cart`"
                )
                    .executeInsert()

                database.compileStatement(
                    "DROP TABLE `cart`"
                )
                    .execute()

                database.compileStatement(
                    "ALTER TABLE `cart_backup` RENAME TO `cart`"
                )
                    .execute()
            }

            // Three ALTERs without a default, so every existing row reads NULL in each
            // startTimeMillis.
            private fun addEventStartTimeColumn(database: SupportSQLiteDatabase) {
                database.apply {
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_startTimeMillis` INTEGER").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_startTimeMillis` INTEGER").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_startTimeMillis` INTEGER").execute()
                }
            }

            override fun migrate(database: SupportSQLiteDatabase) {
                // The rename must run first. The rebuilt table is defined from the 18-column list,
                // which lacks startTimeMillis, so columns added before the rebuild would be
                // dropped along with the old table.
                renameEventTimerToLiveTimer(database)
                addEventStartTimeColumn(database)
            }

            private fun getPrimaryKey() = "`userAcc_rootEventID`"
        }

        /**
         * Adds a nullable analyticsInfo BLOB to each group; existing rows read NULL, and no
         * rebuild is needed for nullable columns.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.apply {
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_analyticsInfo` BLOB").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_analyticsInfo` BLOB").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_analyticsInfo` BLOB").execute()
                }
            }
        }

        /**
         * Rebuilds `cart` to drop NOT NULL from eventName and quoteName, which were TEXT NOT NULL
         * until now, and to move startTimeMillis and analyticsInfo into their groups. It then adds
         * a nullable lastUpdateError BLOB per group. SQLite's ALTER TABLE cannot change a column's
         * constraints, so the table has to be copied.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {

            private fun getEntityColumns(includeType: Boolean) = listOf(
                "`createdTimestamp`".withType(includeType, "INTEGER NOT NULL"),
                "`lastModifiedTimestamp`".withType(includeType, "INTEGER NOT NULL"),
            )

            private fun String.withType(include: Boolean, type: String) = if (include) {
                "$this $type"
            } else {
                this
            }

            // 20 columns per group, with the same names as the old table, so one list serves both
            // sides of the copy; only eventName and quoteName change, to plain TEXT.
            private fun getCouponItemColumnsByPrefix(prefix: String, includeType: Boolean) = listOf(
                "`${prefix}_lineType`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_disciplineID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_rootEventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventName`".withType(includeType, "TEXT"),
                "`${prefix}_score`".withType(includeType, "TEXT NOT NULL"),
                "`${prefix}_isScoreHiddenFromUser`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_startTimeMillis`".withType(includeType, "INTEGER"),
                "`${prefix}_liveTimer`".withType(includeType, "BLOB"),
                "`${prefix}_quoteID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_quoteName`".withType(includeType, "TEXT"),
                "`${prefix}_quoteValue`".withType(includeType, "REAL NOT NULL"),
                "`${prefix}_paramValue`".withType(includeType, "INTEGER"),
                "`${prefix}_paramString`".withType(includeType, "TEXT"),
                "`${prefix}_hasFlexParam`".withType(includeType, "INTEGER"),
                "`${prefix}_isEventBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isEventFinished`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteRemoved`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_analyticsInfo`".withType(includeType, "BLOB"),
            )

            // 2 + 3 × 20 = 62 entries.
            private fun getAllColumnsString(includeType: Boolean) = listOf(
                getEntityColumns(includeType),
                getCouponItemColumnsByPrefix("userAcc", includeType),
                getCouponItemColumnsByPrefix("lastAcc", includeType),
                getCouponItemColumnsByPrefix("actual", includeType),
            )
                .flatten()
                .joinToString(", ")

            override fun migrate(database: SupportSQLiteDatabase) {
                val newColumnsDefinition = getAllColumnsString(includeType = true)
                val newColumns = getAllColumnsString(includeType = false)
                // The target and source lists are equal strings, because only definitions change,
                // not names.
                val oldColumns = getAllColumnsString(includeType = false)

                database.compileStatement(
                    "CREATE TABLE `cart_backup` ($newColumnsDefinition, PRIMARY KEY(${getPrimaryKey()}))"
                )
                    .execute()

                database.compileStatement(
                    "INSERT INTO `cart_backup` ($newColumns) SELECT $oldColumns FROM `cart`"
                )
                    .executeInsert()

                database.compileStatement(
                    "DROP TABLE `cart`"
                )
                    .execute()

                database.compileStatement(
                    "ALTER TABLE `cart_backup` RENAME TO `cart`"
                )
                    .execute()

                // Runs after the rename, so the columns are added to the rebuilt `cart`; the
                // 20-column list lacks them, and each existing row reads NULL.
                database.apply {
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_lastUpdateError` BLOB").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_lastUpdateError` BLOB").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_lastUpdateError` BLOB").execute()
                }
            }

            private fun getPrimaryKey() = "`userAcc_rootEventID`"
        }

        /**
         * Rebuilds `cart` with the same column types as after 5→6. The only change is that each
         * lastUpdateError, which ALTER appended at the end of the table, now sits inside its
         * group. It then adds a nullable isIncompatible INTEGER per group.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {

            private fun getEntityColumns(includeType: Boolean) = listOf(
                "`createdTimestamp`".withType(includeType, "INTEGER NOT NULL"),
                "`lastModifiedTimestamp`".withType(includeType, "INTEGER NOT NULL"),
            )

            private fun String.withType(include: Boolean, type: String) = if (include) {
                "$this $type"
            } else {
                this
            }

            // 21 columns per group: the 20 of the 5→6 list plus lastUpdateError as the last entry.
            private fun getCouponItemColumnsByPrefix(prefix: String, includeType: Boolean) = listOf(
                "`${prefix}_lineType`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_disciplineID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_rootEventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_eventName`".withType(includeType, "TEXT"),
                "`${prefix}_score`".withType(includeType, "TEXT NOT NULL"),
                "`${prefix}_isScoreHiddenFromUser`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_startTimeMillis`".withType(includeType, "INTEGER"),
                "`${prefix}_liveTimer`".withType(includeType, "BLOB"),
                "`${prefix}_quoteID`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_quoteName`".withType(includeType, "TEXT"),
                "`${prefix}_quoteValue`".withType(includeType, "REAL NOT NULL"),
                "`${prefix}_paramValue`".withType(includeType, "INTEGER"),
                "`${prefix}_paramString`".withType(includeType, "TEXT"),
                "`${prefix}_hasFlexParam`".withType(includeType, "INTEGER"),
                "`${prefix}_isEventBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isEventFinished`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteBlocked`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_isQuoteRemoved`".withType(includeType, "INTEGER NOT NULL"),
                "`${prefix}_analyticsInfo`".withType(includeType, "BLOB"),
                "`${prefix}_lastUpdateError`".withType(includeType, "BLOB"),
            )

            // 2 + 3 × 21 = 65 entries.
            private fun getAllColumnsString(includeType: Boolean) = listOf(
                getEntityColumns(includeType),
                getCouponItemColumnsByPrefix("userAcc", includeType),
                getCouponItemColumnsByPrefix("lastAcc", includeType),
                getCouponItemColumnsByPrefix("actual", includeType),
            )
                .flatten()
                .joinToString(", ")

            override fun migrate(database: SupportSQLiteDatabase) {
                val newColumnsDefinition = getAllColumnsString(includeType = true)
                val newColumns = getAllColumnsString(includeType = false)
                val oldColumns = getAllColumnsString(includeType = false)

                // The primary key is still userAcc_rootEventID alone, so the copy enforces the
                // same uniqueness as before.
                database.compileStatement(
                    "CREATE TABLE `cart_backup` ($newColumnsDefinition, PRIMARY KEY(${getPrimaryKey()}))"
                )
                    .execute()

                database.compileStatement(
                    "INSERT INTO `cart_backup` ($newColumns) SELECT $oldColumns FROM `cart`"
                )
                    .executeInsert()

                database.compileStatement(
                    "DROP TABLE `cart`"
                )
                    .execute()

                database.compileStatement(
                    "ALTER TABLE `cart_backup` RENAME TO `cart`"
                )
                    .execute()

                // Nullable, so existing rows read NULL; added after the rebuild for the same
                // reason as in 5→6.
                database.apply {
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_isIncompatible` INTEGER").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_isIncompatible` INTEGER").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_isIncompatible` INTEGER").execute()
                }
            }

            private fun getPrimaryKey() = "`userAcc_rootEventID`"
        }

        /**
         * Rebuilds `cart` to widen the primary key from userAcc_rootEventID to the triple
         * userAcc_rootEventID, userAcc_eventID and userAcc_quoteID, then adds four new columns per
         * group.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {

            private fun getEntityColumns(includeType: Boolean) = listOf(
                    "`createdTimestamp`".withType(includeType, "INTEGER NOT NULL"),
                    "`lastModifiedTimestamp`".withType(includeType, "INTEGER NOT NULL"),
            )

            private fun String.withType(include: Boolean, type: String) = if (include) {
                "$this $type"
            } else {
                this
            }

            // 22 columns per group, the 6→7 list plus isIncompatible at the end, which gives 2 + 3
            // × 22 = 68 entries in all.
            private fun getCouponItemColumnsByPrefix(prefix: String, includeType: Boolean) = listOf(
                    "`${prefix}_lineType`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_disciplineID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_rootEventID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_eventID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_eventName`".withType(includeType, "TEXT"),
                    "`${prefix}_score`".withType(includeType, "TEXT NOT NULL"),
                    "`${prefix}_isScoreHiddenFromUser`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_startTimeMillis`".withType(includeType, "INTEGER"),
                    "`${prefix}_liveTimer`".withType(includeType, "BLOB"),
                    "`${prefix}_quoteID`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_quoteName`".withType(includeType, "TEXT"),
                    "`${prefix}_quoteValue`".withType(includeType, "REAL NOT NULL"),
                    "`${prefix}_paramValue`".withType(includeType, "INTEGER"),
                    "`${prefix}_paramString`".withType(includeType, "TEXT"),
                    "`${prefix}_hasFlexParam`".withType(includeType, "INTEGER"),
                    "`${prefix}_isEventBlocked`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isEventFinished`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isQuoteBlocked`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_isQuoteRemoved`".withType(includeType, "INTEGER NOT NULL"),
                    "`${prefix}_analyticsInfo`".withType(includeType, "BLOB"),
                    "`${prefix}_lastUpdateError`".withType(includeType, "BLOB"),
                    "`${prefix}_isIncompatible`".withType(includeType, "INTEGER"),
            )

            private fun getAllColumnsString(includeType: Boolean) = listOf(
                    getEntityColumns(includeType),
                    getCouponItemColumnsByPrefix("userAcc", includeType),
                    getCouponItemColumnsByPrefix("lastAcc", includeType),
                    getCouponItemColumnsByPrefix("actual", includeType),
            )
                    .flatten()
                    .joinToString(", ")

            // Same four-step rebuild; newColumns and oldColumns are equal, since no column is
            // renamed.
            override fun migrate(database: SupportSQLiteDatabase) {
                val newColumnsDefinition = getAllColumnsString(includeType = true)
                val newColumns = getAllColumnsString(includeType = false)
                val oldColumns = getAllColumnsString(includeType = false)

                // The composite key is written inline rather than through a helper. If the old key
                // was userAcc_rootEventID, as the 6→7 rebuild left it, every copied triple is
                // distinct and the copy cannot break the new key. After the copy, rows may share a
                // root event as long as eventID or quoteID differ, e.g. (10, 1, 5) and (10, 1, 6).
                database.compileStatement(
                        "CREATE TABLE `cart_backup` ($newColumnsDefinition, PRIMARY KEY(userAcc_rootEventID, userAcc_eventID, userAcc_quoteID))"
                )
                        .execute()

                database.compileStatement(
                        "INSERT INTO `cart_backup` ($newColumns) SELECT $oldColumns FROM `cart`"
                )
                        .executeInsert()

                database.compileStatement(
                        "DROP TABLE `cart`"
                )
                        .execute()

                database.compileStatement(
                        "ALTER TABLE `cart_backup` RENAME TO `cart`"
                )
                        .execute()

                // Twelve ALTERs, four columns for each of the three prefixes. eventKindID,
                // comboVariants and comboParts are nullable TEXT and read NULL on existing rows.
                // isCombo is NOT NULL and therefore needs its DEFAULT '0', which every existing
                // row takes.
                database.apply {
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_eventKindID` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_eventKindID` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_eventKindID` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_isCombo` INTEGER NOT NULL DEFAULT '0'").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_isCombo` INTEGER NOT NULL DEFAULT '0'").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_isCombo` INTEGER NOT NULL DEFAULT '0'").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_comboVariants` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_comboVariants` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_comboVariants` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `userAcc_comboParts` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `lastAcc_comboParts` TEXT").execute()
                    compileStatement("ALTER TABLE `cart` ADD COLUMN `actual_comboParts` TEXT").execute()
                }
            }
        }

        /**
         * Adds nullable lowParamValue and highParamValue INTEGER columns per group through
         * execSQL, which runs each statement directly instead of compiling it first; existing rows
         * read NULL.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {

            override fun migrate(database: SupportSQLiteDatabase) {

                database.apply {
                    execSQL("ALTER TABLE `cart` ADD COLUMN `userAcc_lowParamValue` INTEGER ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `lastAcc_lowParamValue` INTEGER ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `actual_lowParamValue` INTEGER ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `userAcc_highParamValue` INTEGER ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `lastAcc_highParamValue` INTEGER ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `actual_highParamValue` INTEGER ")
                }
            }
        }

        /**
         * Adds a nullable specialScore TEXT per group; existing rows read NULL, and no rebuild is
         * needed.
         */
        val MIGRATION_9_10 = object : Migration(9, 10) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.apply {
                    execSQL("ALTER TABLE `cart` ADD COLUMN `userAcc_specialScore` TEXT ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `lastAcc_specialScore` TEXT ")
                    execSQL("ALTER TABLE `cart` ADD COLUMN `actual_specialScore` TEXT ")
                }
            }
        }

    }
}
