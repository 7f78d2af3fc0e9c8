/*
 * The host interface of the deposit limits pages. It exposes the process's outcomes: non-terminal
 * errors both as an Rx stream and as LiveData, and terminal errors, rejection and cancellation as
 * LiveData. It also takes the pages' answers: cancelling, the create-process data and the entered
 * code.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator

import androidx.lifecycle.LiveData
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessCancellation
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessError
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessRejection
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.commons.ui.viewmodel.IProcessOrchestratorViewModel
import com.meldalor.process.depositlimits.model.CreateProcess
import io.reactivex.Observable

/** The deposit limits pages' host: the step to show, its errors and outcomes, and the user's answers. */
interface IDepositLimitsOrchestratorViewModel : IProcessOrchestratorViewModel<DepositLimitsViewState> {

    val rxProcessNonTerminalError: Observable<DepositLimitsProcessError>

    val processTerminalError: LiveData<DepositLimitsProcessError>

    val processNonTerminalError: LiveData<DepositLimitsProcessError>

    val processRejection: LiveData<DepositLimitsProcessRejection>

    val processCancellation: LiveData<DepositLimitsProcessCancellation>

    fun cancelProcess()

    /**
     * The create page's submit calls this, with null for every range that is switched off.
     */
    fun acceptCreateProcess(createProcess: CreateProcess)

    fun acceptCode(code: String)
}
