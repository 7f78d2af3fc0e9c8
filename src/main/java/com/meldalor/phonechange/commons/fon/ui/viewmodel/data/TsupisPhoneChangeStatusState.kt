/*
 * Lists the status outcomes of a phone-change process: processing, rejected with a code,
 * cancelled, or failed. A TerminalError keeps the handle's full ProcessState, while a
 * NonTerminalError carries only ErrorData, which PhoneChangeProcessError maps to UI errors.
 */
package com.meldalor.phonechange.commons.fon.ui.viewmodel.data

import com.meldalor.core.commons.data.ErrorData
import com.meldalor.phonechange.commons.fon.domain.handle.TsupisPhoneNumberChangeHandle

sealed class TsupisPhoneChangeStatusState {

    object Processing : TsupisPhoneChangeStatusState()

    class Rejected(
        val rejectionCode: Int,
        val processState: TsupisPhoneNumberChangeHandle.ProcessState,
    ) : TsupisPhoneChangeStatusState()

    class TerminalError(
        val processState: TsupisPhoneNumberChangeHandle.ProcessState,
    ) : TsupisPhoneChangeStatusState()

    class NonTerminalError(
        val errorData: ErrorData,
    ) : TsupisPhoneChangeStatusState()


    object Cancelled : TsupisPhoneChangeStatusState()
}
