/*
 * Declares storage for process ids keyed by process type, passwords keyed by process id and a file
 * picker mode flag, plus an asynchronous lookup of a registration process state; clear resets the
 * stored data.
 */
package com.meldalor.process.web.domain.repository

import com.solrerix.core.common.data.Optional
import io.reactivex.Single

interface IProcessDataRepository {
    fun saveProcessId(processType: String, processId: String?)
    fun removeProcessId(processType: String)
    fun getProcessId(processType: String): String?

    fun savePassword(processId: String, password: CharArray)
    fun getPassword(processId: String): CharArray?
    fun removePassword(processId: String)
    fun getCpsSuperRegistrationProcessState(registrationProcessId: String): Single<Optional<String>>

    fun setIsInFilePickerMode(isInFilePickerMode: Boolean)
    fun getIsInFilePickerMode(): Boolean

    fun clear()
}
