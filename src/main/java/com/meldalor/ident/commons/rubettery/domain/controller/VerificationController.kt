/*
 * Specializes BaseVerificationController for VerificationStatus and VerificationProcessStatus and
 * adds one step: building the request that cancels a running verification process. A process
 * started by one of the app's methods is cancelled with a cancel type matching that method. An
 * external process is always cancelled as VERIFICATION, and any other status is rejected. The
 * server response is reduced to a ProcessBriefState.
 */
package com.meldalor.ident.commons.rubettery.domain.controller

import android.content.SharedPreferences
import com.meldalor.ident.commons.domain.controller.BaseVerificationController
import com.meldalor.ident.commons.rubettery.domain.VerificationMethod
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.process.commons.domain.ProcessBriefState
import com.meldalor.process.commons.network.IProcessStateDataSource
import com.meldalor.process.commons.network.dto.CancelProcessType
import com.google.gson.Gson
import io.reactivex.Single

class VerificationController(
        private val processStateDataSource: IProcessStateDataSource,
        prefs: SharedPreferences,
        gson: Gson
) : BaseVerificationController<VerificationStatus, VerificationProcessStatus>(processStateDataSource, prefs, gson) {

    override fun getProcessCanceller(verificationProcessStatus: VerificationProcessStatus): Single<ProcessBriefState> {
        // The else branch throws synchronously while the request is being built, so the caller
        // gets an exception instead of an error emitted by the Single.
        val request = when (verificationProcessStatus) {
            is VerificationProcessStatus.HasProcess -> processStateDataSource.cancelProcess(
                    verificationProcessStatus.processId,
                    when (verificationProcessStatus.method) {
                        VerificationMethod.CARD -> CancelProcessType.CARD
                        VerificationMethod.QIWI -> CancelProcessType.QIWI
                        VerificationMethod.REMOTE -> CancelProcessType.REMOTE_IDENTIFICATION
                        VerificationMethod.SIMPLE -> CancelProcessType.SIMPLE
                        VerificationMethod.SUPER -> CancelProcessType.SUPER
                        VerificationMethod.GOSUSLUGI -> CancelProcessType.GOSUSLUGI
                        VerificationMethod.PASSPORT_DATA_COMPLETION -> CancelProcessType.PASSPORT_DATA_COMPLETION
                    }
            )
            is VerificationProcessStatus.HasExternalProcess -> processStateDataSource.cancelProcess(
                    verificationProcessStatus.processId,
                    CancelProcessType.VERIFICATION
            )
            else -> throw IllegalStateException("This action can not be performed for ${verificationProcessStatus::class.java}")
        }

        // Copies kind, id and state from the response into ProcessBriefState; request errors pass
        // through map unchanged.
        return request.map { ProcessBriefState(it.processKind, it.processId, it.processState) }
    }

}
