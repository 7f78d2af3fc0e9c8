package com.solrerix.data.password_recovery.impl

import com.solrerix.domain.password_recovery.model.PasswordRecoveryType

/**
 * The recovery process kept on the device, so that it can be resumed: its id and the contact it
 * was started with.
 */
interface IPasswordRecoveryLocalDataSource {

    suspend fun getProcessId(): String?

    suspend fun getRecoveryType(): PasswordRecoveryType?

    suspend fun getIdentifier(): String?

    suspend fun saveProcess(processId: String, recoveryType: PasswordRecoveryType, identifier: String)

    suspend fun saveContact(recoveryType: PasswordRecoveryType, identifier: String)

    suspend fun clear()
}
