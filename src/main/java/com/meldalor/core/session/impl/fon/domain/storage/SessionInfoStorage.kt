/*
 * Stores basic session info (client id and fsid) and the last sign-in time in the private
 * preferences file "session_info_storage". The session info is mirrored in a BehaviorRelay that
 * init seeds from disk. saveBasicSessionInfo writes or removes the entries, stamps the sign-in
 * time from the injected clock when info is non-null, and then publishes. basicSessionInfo reads
 * the relay's latest value, while authProcessID goes straight to the file.
 */
package com.meldalor.core.session.impl.fon.domain.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.session.api.domain.data.BasicSessionInfo
import com.jakewharton.rxrelay2.BehaviorRelay
import javax.inject.Inject

class SessionInfoStorage @Inject constructor(
    context: Context,
    private val clock: IClock
) : ISessionInfoStorage {

    companion object {
        private const val KEY_CLIENT_ID = "client_id"
        private const val KEY_FSID = "fsid"
        private const val KEY_LAST_SIGN_IN_MILLIS = "last_sign_in_time_millis"
        private const val KEY_AUTH_PROCESS_ID = "auth_process_id"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "session_info_storage",
        Context.MODE_PRIVATE
    )

    /**
     * Loaded in init and changed only by saveBasicSessionInfo with non-null info. Saving null
     * keeps the previous value.
     */
    override var lastSignInMillis: Long? = null
        private set

    override val rxBasicSessionInfo: BehaviorRelay<Optional<BasicSessionInfo>> = BehaviorRelay.create()

    init {
        lastSignInMillis = prefs.getLong(KEY_LAST_SIGN_IN_MILLIS, -1).takeUnless { it == -1L }

        // -1 means nothing is stored. Both the id and the fsid must be present, so an id without
        // an fsid seeds the relay with None.
        val clientId = prefs.getLong(KEY_CLIENT_ID, -1).takeUnless { it == -1L }
        val fsid = prefs.getString(KEY_FSID, null)
        if (clientId != null && fsid != null) {
            notifyOnBasicSessionInfoChanged(BasicSessionInfo(clientId, fsid))
        } else {
            notifyOnBasicSessionInfoChanged(null)
        }
    }

    override val basicSessionInfo: BasicSessionInfo?
        get() = rxBasicSessionInfo.value?.toNullable()

    override var authProcessID: String?
        get() = prefs.getString(KEY_AUTH_PROCESS_ID, null)
        set(value) {
            // commit = true writes synchronously on the calling thread, unlike the asynchronous
            // apply used for the session info.
            prefs.edit(commit = true) { putString(KEY_AUTH_PROCESS_ID, value) }
        }

    override fun saveBasicSessionInfo(info: BasicSessionInfo?) {
        val currentTimeMillis = clock.currentTimeMillis

        if (info != null) {
            lastSignInMillis = currentTimeMillis
        }

        prefs.edit(commit = false) {
            if (info == null) {
                remove(KEY_CLIENT_ID)
                    .remove(KEY_FSID)
            } else {
                putLong(KEY_CLIENT_ID, info.clientId)
                    .putString(KEY_FSID, info.fsid)
            }

            if (info != null) {
                putLong(KEY_LAST_SIGN_IN_MILLIS, currentTimeMillis)
            }
        }

        notifyOnBasicSessionInfoChanged(info)
    }

    private fun notifyOnBasicSessionInfoChanged(info: BasicSessionInfo?) {
        val newInfo = info.toOptional()

        // Publishes only when the value changes, using Optional and BasicSessionInfo equality, so
        // saving the same info twice emits once. In init the relay is still empty, so the first
        // value, even None, is always published.
        if (rxBasicSessionInfo.value != newInfo) {
            rxBasicSessionInfo.accept(newInfo)
        }
    }
}
