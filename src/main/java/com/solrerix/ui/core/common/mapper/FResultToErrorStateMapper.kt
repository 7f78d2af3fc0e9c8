package com.solrerix.ui.core.common.mapper

import com.solrerix.core.common.data.IError
import com.solrerix.ui.core.common.data.ErrorState
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.theme.R
import javax.inject.Inject

/**
 * Turns a failed request into what the screen shows: the server's own message when it sent one,
 * otherwise the general error text, under [title] (the general error title by default).
 */
class FResultToErrorStateMapper @Inject constructor() {

    fun mapErrorState(error: IError, title: IStringVO = IStringVO.Resource(R.string.err)): ErrorState {
        val message = (error as? IError.ServerResponseError)?.errorMessage
        return ErrorState(
            title = title,
            description = if (message.isNullOrBlank()) IStringVO.Resource(R.string.general_error) else IStringVO.Plain(message),
            buttonText = IStringVO.Resource(R.string.action_retry),
        )
    }
}
