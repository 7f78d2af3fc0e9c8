package com.meldalor.signin.impl.fon.ui.view.signin.widget

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * What an identifier input shows: the validation error under the field, or none.
 */
internal data class IdInputWidgetVO(
    val validationError: IStringVO?
)
