/*
 * Keeps one client id awaiting unregistration in a private preferences file, written and read back
 * as a decimal string.
 */
package com.meldalor.subscription.commons.preferences

import android.content.Context
import androidx.core.content.edit
import com.meldalor.subscription.api.preferences.IUnsubscribeClientDataSource
import javax.inject.Inject

class UnsubscribeClientDataSource @Inject constructor(
    context: Context
) : IUnsubscribeClientDataSource {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Null when no id is pending.
     */
    override fun getClientId(): Long? = prefs.getString(CLIENT_ID, null)?.toLong()

    override fun setClientId(id: Long) {
        prefs.edit {
            putString(CLIENT_ID, id.toString())
        }
    }

    override fun clear() {
        // Removes every key in this preferences file, not only the client id.
        prefs.edit { clear() }
    }

    companion object {
        private const val PREFS_NAME = "unsubscribe_client"
        private const val CLIENT_ID = "client_id"
    }

}
