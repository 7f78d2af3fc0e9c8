package com.meldalor.process.android.depositlimits.ui.view.data

import com.meldalor.process.depositlimits.DepositLimitsHandle

/** The deposit limits step to show; [tag] names its page. */
sealed class DepositLimitsViewState(val tag: String) {

    object InitViewState : DepositLimitsViewState("init")

    object CreateProcessViewState : DepositLimitsViewState("createProcess")

    /** [hasError] is true when the last code entered was wrong. */
    class WaitForCodeViewState(
        val phoneNumber: String?,
        val confirmationCodeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo?,
        val resendRequester: DepositLimitsHandle.ICodeResendRequester,
        val hasError: Boolean,
    ) : DepositLimitsViewState("waitForCode")

    class Completed(val limits: DepositLimitsHandle.ProcessState.Limits?) : DepositLimitsViewState("completed")
}
