package com.meldalor.core.impl.fon.ext

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.R

/**
 * The error as a screen's problem state: its description (or [reason] when given) under [title],
 * with a retry button unless [refreshOnRetry] is off, or a [buttonTitle] button running [action].
 */
fun IErrorData.toProblemStateVO(
    title: IStringVO? = null,
    reason: IStringVO? = null,
    refreshOnRetry: Boolean = true,
    buttonTitle: IStringVO? = null,
    action: Any? = null,
): ProblemStateVO = ProblemStateVO(
    description = reason ?: getUiDescription(),
    title = title,
    isButtonVisible = refreshOnRetry || buttonTitle != null,
    buttonText = buttonTitle ?: IStringVO.Resource(R.string.action_retry),
    action = action,
)
