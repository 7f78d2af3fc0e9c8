package com.meldalor.restrictions.impl.ru.domain.internal

import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData

/**
 * The client's verification seen from the restrictions: either a verification waiting on the
 * other side (by its way: card payment through Qiwi, simple, super, Gosuslugi, a planned remote
 * call) or nothing pending; both keep the client's status.
 */
sealed class UserVerificationInfo(val status: VerificationStatus) {

    class NotPending(status: VerificationStatus) : UserVerificationInfo(status)

    sealed class Pending(status: VerificationStatus, val processId: String) : UserVerificationInfo(status) {

        class QiwiPending(status: VerificationStatus, processId: String) : Pending(status, processId)

        class SimplePending(status: VerificationStatus, processId: String) : Pending(status, processId)

        class SuperPending(status: VerificationStatus, processId: String) : Pending(status, processId)

        class GosuslugiPending(status: VerificationStatus, processId: String) : Pending(status, processId)

        class RemotePlanned(
            status: VerificationStatus,
            processId: String,
            val remoteIdentProcessData: RemoteIdentProcessData?
        ) : Pending(status, processId)
    }

    companion object {

        /** Gosuslugi waiting for the client's passport data waits on the client, not pending. */
        private const val STATE_WAITING_FOR_PASSPORT_DATA = "waitingForPassportData"

        fun fromVerificationProcessStatus(status: VerificationProcessStatus): UserVerificationInfo =
            when (status) {
                is VerificationProcessStatus.HasExternalProcess.QiwiPending ->
                    Pending.QiwiPending(status.userStatus, status.processId)

                is VerificationProcessStatus.HasProcess -> when (status.method) {
                    VerificationMethod.QIWI -> Pending.QiwiPending(status.userStatus, status.processId)
                    VerificationMethod.SIMPLE -> Pending.SimplePending(status.userStatus, status.processId)
                    VerificationMethod.SUPER -> Pending.SuperPending(status.userStatus, status.processId)
                    VerificationMethod.REMOTE ->
                        Pending.RemotePlanned(status.userStatus, status.processId, status.remoteIdentProcessData)

                    VerificationMethod.GOSUSLUGI ->
                        if (status.processState == STATE_WAITING_FOR_PASSPORT_DATA) {
                            NotPending(status.userStatus)
                        } else {
                            Pending.GosuslugiPending(status.userStatus, status.processId)
                        }

                    else -> NotPending(status.userStatus)
                }

                else -> NotPending(status.userStatus)
            }
    }
}
