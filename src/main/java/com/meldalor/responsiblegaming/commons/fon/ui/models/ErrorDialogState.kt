/*
 * Separates errors that already have a title and description from unknown errors that carry only
 * raw error data.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.models

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData

sealed class ErrorDialogState {

    data class HandledError(
        val title: IStringVO,
        val description: IStringVO
    ) : ErrorDialogState()

    data class UnknownError(val errorData: IErrorData) : ErrorDialogState()

}
