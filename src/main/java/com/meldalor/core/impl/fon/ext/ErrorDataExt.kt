package com.meldalor.core.impl.fon.ext

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.R

/** The error as a screen's problem state: its description with a retry button. */
fun IErrorData.toProblemStateVO(): ProblemStateVO = ProblemStateVO(
    description = getUiDescription(),
    isButtonVisible = true,
    buttonText = IStringVO.Resource(R.string.action_retry),
)
