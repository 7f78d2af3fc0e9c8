/*
 * Models the deposit limits screens as a sealed hierarchy. Init holds no data. CreateProcessState
 * and WaitForCodeState carry the StateCallback used to submit CreateProcess or EnterCode, and
 * Completed holds possibly null limits. WaitForCodeState also bundles an optional error, optional
 * code metadata and a non-null resend requester.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel.data

import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.depositlimits.DepositLimitsHandle
import com.meldalor.process.depositlimits.model.CreateProcess
import com.meldalor.process.depositlimits.model.EnterCode

sealed class DepositLimitsScreenState {

    class Completed(
        val limits: DepositLimitsHandle.ProcessState.Limits?,
    ) : DepositLimitsScreenState()

    class CreateProcessState(
        val callback: StateCallback<CreateProcess>,
    ) : DepositLimitsScreenState()

    class WaitForCodeState(
        val callback: StateCallback<EnterCode>,
        val error: AbstractProcessState.Error?,
        val confirmationCodeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo?,
        val resendRequester: DepositLimitsHandle.ICodeResendRequester,
    ) : DepositLimitsScreenState()

    object Init : DepositLimitsScreenState()
}
