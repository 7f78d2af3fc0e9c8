package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The local log store: table "logging" (the log as JSON, its timestamp and level priority). */
internal class LoggerDbHelper(context: Context) : SQLiteOpenHelper(context, "zalvovik_logs.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE logging (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL, " +
                "timestamp INTEGER NOT NULL, log_level INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS logging")
        onCreate(db)
    }
}
