/*
 * Declares a verification controller split into three roles over one status type pair: Updater
 * runs network work, Consumer takes results in, and Watcher exposes the current verification
 * process status and process brief states, both as snapshots and as observable streams.
 */
package com.meldalor.ident.api.domain.controller

import com.solrerix.core.common.data.Optional
import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.process.commons.domain.ProcessBriefState
import io.reactivex.Observable
import io.reactivex.Single

interface IVerificationController<VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>> {

    /**
     * Entry point for pushing new status and state values into the controller.
     */
    val consumer: Consumer<VS, VSP>

    val updater: Updater<VS, VSP>

    val watcher: Watcher<VS, VSP>

    interface Updater<VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>> {

        // Emits the freshly loaded list of brief states for all processes.
        fun loadProcessStateInfo(): Single<List<ProcessBriefState>>

        // Emits the brief state that results from cancelling the given process.
        fun cancelProcess(verificationProcessStatus: VSP): Single<ProcessBriefState>
    }

    interface Watcher<VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>> {

        /**
         * Snapshot of the current status, or null when none has been accepted.
         */
        val verificationProcessStatus: VSP?

        val rxVerificationProcessStatus: Observable<Optional<VSP>>

        val processBriefStates: List<ProcessBriefState>

        val rxProcessBriefStates: Observable<List<ProcessBriefState>>
    }

    interface Consumer<VS : IVerificationStatus, VSP : IVerificationProcessStatus<VS>> {

        /**
         * A null status clears the current one.
         */
        fun acceptVerificationProcessStatus(verificationProcessStatus: VSP?)

        fun acceptProcessStates(processStates: List<ProcessBriefState>)
    }
}
