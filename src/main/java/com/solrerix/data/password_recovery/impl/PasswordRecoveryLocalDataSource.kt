/*
 * Keeps the recovery process id, contact type and identifier as strings in a private shared
 * preferences file, doing every read and write on the IO dispatcher. saveContact can run before
 * any saveProcess, so a contact may be stored with no process id, and clear removes only the id.
 */
package com.solrerix.data.password_recovery.impl

import android.content.Context
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Keeps the recovery process in the app's shared preferences.
 */
class PasswordRecoveryLocalDataSource @Inject constructor(
    context: Context,
    private val dispatchersProvider: IDispatchersProvider,
) : IPasswordRecoveryLocalDataSource {

    /**
     * The file is opened once per instance, and MODE_PRIVATE limits it to this app.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override suspend fun getProcessId(): String? = read(KEY_PROCESS_ID)

    /**
     * The type is stored by its enum name. A stored name that matches no current value reads as
     * null instead of throwing.
     */
    override suspend fun getRecoveryType(): PasswordRecoveryType? =
        read(KEY_RECOVERY_TYPE)?.let { name -> PasswordRecoveryType.values().firstOrNull { it.name == name } }

    override suspend fun getIdentifier(): String? = read(KEY_IDENTIFIER)

    override suspend fun saveProcess(processId: String, recoveryType: PasswordRecoveryType, identifier: String) =
        withContext(dispatchersProvider.io) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new values.
            preferences.edit()
                .putString(KEY_PROCESS_ID, processId)
                .putString(KEY_RECOVERY_TYPE, recoveryType.name)
                .putString(KEY_IDENTIFIER, identifier)
                .apply()
        }

    /**
     * Unlike saveProcess, this leaves any stored process id as it is.
     */
    override suspend fun saveContact(recoveryType: PasswordRecoveryType, identifier: String) =
        withContext(dispatchersProvider.io) {
            preferences.edit()
                .putString(KEY_RECOVERY_TYPE, recoveryType.name)
                .putString(KEY_IDENTIFIER, identifier)
                .apply()
        }

    /** Forgets the process; the contact stays, to be offered again. */
    override suspend fun clear() = withContext(dispatchersProvider.io) {
        preferences.edit().remove(KEY_PROCESS_ID).apply()
    }

    private suspend fun read(key: String): String? =
        withContext(dispatchersProvider.io) { preferences.getString(key, null) }

    /**
     * Renaming these keys or the file name would leave values already on the device unread.
     */
    private companion object {
        const val PREFERENCES_NAME = "password_recovery"
        const val KEY_PROCESS_ID = "process_id"
        const val KEY_RECOVERY_TYPE = "recovery_type"
        const val KEY_IDENTIFIER = "identifier"
    }
}
