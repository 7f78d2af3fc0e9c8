package com.solrerix.ui.core.common.data

import com.solrerix.ui.core.common.vo.IStringVO

/** What a screen shows for a failed request: a title, a description and the retry button's text. */
data class ErrorState(
    val title: IStringVO,
    val description: IStringVO,
    val buttonText: IStringVO,
)
