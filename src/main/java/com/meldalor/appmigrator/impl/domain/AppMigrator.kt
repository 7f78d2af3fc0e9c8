package com.meldalor.appmigrator.impl.domain

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.meldalor.appmigrator.api.IAppMigrator
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.session.api.domain.ISessionController
import io.reactivex.Single
import javax.inject.Inject

/**
 * Runs before the config loads, after an update only (the build number tells a fresh install from
 * an update). Earlier builds kept the signed-in session as one JSON object in the "session"
 * preferences; it is handed to the session controller (unless a session is already kept) and the
 * old entry is removed, so the user stays signed in across the update. Unreadable entries are
 * dropped.
 */
class AppMigrator @Inject constructor(
    private val context: Context,
    private val sessionController: ISessionController,
    private val appMetaInfo: IAppMetaInfo,
    private val gson: Gson,
) : IAppMigrator {

    override fun migrate(): Single<Unit> = Single.fromCallable {
        if (appMetaInfo.semanticBuildNumber.previous != null) {
            migrateLegacySession()
        }
    }

    private fun migrateLegacySession() {
        val prefs = context.getSharedPreferences(LEGACY_SESSION_PREFS, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_SESSION, null) ?: return
        val legacy = try {
            gson.fromJson(json, LegacySession::class.java)
        } catch (e: JsonParseException) {
            null
        }
        val clientId = legacy?.clientId
        val fsid = legacy?.fsid
        if (clientId != null && !fsid.isNullOrEmpty() && sessionController.watcher.fsid == null) {
            sessionController.consumer.acceptBasicSessionInfo(clientId, fsid)
        }
        prefs.edit().remove(KEY_SESSION).apply()
    }

    /** The session as earlier builds stored it. */
    private class LegacySession(
        val clientId: Long? = null,
        val fsid: String? = null,
    )

    companion object {
        const val LEGACY_SESSION_PREFS = "session"
        const val KEY_SESSION = "session_info"
    }
}
