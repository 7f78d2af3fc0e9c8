/*
 * Implements the process data store on two preference files: an encrypted one for process ids and
 * passwords, kept apart by key prefixes, and a plain one for the file picker flag. Reads and
 * writes are synchronous calls on these preferences. The registration state lookup instead
 * delegates to the injected data source and reduces its response to an optional id. clear empties
 * both files.
 */
package com.meldalor.process.web.domain.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.process.commons.network.IProcessStateDataSource
import io.reactivex.Single
import javax.inject.Inject

class ProcessDataRepository @Inject constructor(
    context: Context,
    private val processStateDataSource: IProcessStateDataSource
) : IProcessDataRepository {

    /**
     * Keys are encrypted with AES256_SIV, which is deterministic, so the same key always maps to
     * the same stored entry and lookups by key work; values use AES256_GCM under a master key
     * built from the context.
     */
    private val processDataPrefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "process_data",
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // Обычные (нешифрованные) SharedPreferences для флага режима выбора файла
    private val filePickerModePrefs: SharedPreferences = context.getSharedPreferences(FILE_PICKER_MODE_PREFS_NAME, Context.MODE_PRIVATE)

    override fun saveProcessId(processType: String, processId: String?) {
        // A null id removes the entry rather than storing null, so afterwards getProcessId returns
        // null just as for a type that was never saved.
        if (processId == null) {
            processDataPrefs.edit().remove(PROCESS_ID_PREFIX + processType).apply()
        } else {
            processDataPrefs.edit().putString(PROCESS_ID_PREFIX + processType, processId).apply()
        }
    }

    override fun removeProcessId(processType: String) {
        processDataPrefs.edit().remove(PROCESS_ID_PREFIX + processType).apply()
    }

    override fun getProcessId(processType: String): String? {
        // The key is the prefix plus the type, e.g. type "signup" reads the entry "PID_signup".
        return processDataPrefs.getString(PROCESS_ID_PREFIX + processType, null)
    }

    override fun savePassword(processId: String, password: CharArray) {
        // String(password) copies the characters, so later changes to the caller's array do not
        // affect what is stored.
        processDataPrefs.edit().putString(PASSWORD_PREFIX + processId, String(password)).apply()
    }

    override fun getPassword(processId: String): CharArray? {
        // Each call returns a newly built array, or null when nothing was saved for this id.
        return processDataPrefs.getString(PASSWORD_PREFIX + processId, null)?.toCharArray()
    }

    override fun getCpsSuperRegistrationProcessState(
        registrationProcessId: String
    ): Single<Optional<String>> = processStateDataSource
        .getCpsSuperRegistrationProcessState(registrationProcessId)
        .map { response ->
            if (response.isSuccess) {
                // Takes the first non-null of the three ids in the order written; a null
                // additional or all three ids null gives a null value that toOptional wraps.
                response.additional?.run {
                    superIdentProcessId ?: verificationQIWIProcessId ?: verificationBKFProcessId
                }.toOptional()
            } else {
                // An unsuccessful response yields None, and onErrorReturnItem turns errors from
                // the source or from map into None too, so the Single does not end in an error.
                None
            }
        }
        .onErrorReturnItem(None)

    override fun removePassword(processId: String) {
        processDataPrefs.edit().remove(PASSWORD_PREFIX + processId).apply()
    }

    override fun setIsInFilePickerMode(isInFilePickerMode: Boolean) {
        filePickerModePrefs.edit().putBoolean(FILE_PICKER_MODE_KEY, isInFilePickerMode).apply()
    }

    override fun getIsInFilePickerMode(): Boolean {
        // Returns false when the flag was never set or after clear.
        return filePickerModePrefs.getBoolean(FILE_PICKER_MODE_KEY, false)
    }


    /**
     * apply writes to disk asynchronously, but reads through the same preferences see the cleared
     * state at once.
     */
    override fun clear() {
        processDataPrefs.edit().clear().apply()
        filePickerModePrefs.edit().clear().apply()
    }

    companion object {
        /**
         * Distinct prefixes keep ids and passwords from colliding when a process type and a
         * process id share the same text.
         */
        private const val PROCESS_ID_PREFIX = "PID_"
        private const val PASSWORD_PREFIX = "PWD_"
        private const val FILE_PICKER_MODE_PREFS_NAME = "file_picker_mode_prefs"
        private const val FILE_PICKER_MODE_KEY = "file_picker_mode"
    }
}
