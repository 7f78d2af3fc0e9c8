/*
 * Describes the display state of the recovery input: Normal carries optional help text and Error
 * carries an optional validation message, and both name the input type.
 */
package com.solrerix.ui.password_recovery.widget.input

import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.meldalor.core.api.ui.vo.IViewObject

sealed class RecoveryTypeInputVO : IViewObjectV2, IViewObject {
    /**
     * The widget sets its hint, input type, autofill hint and validation from this value.
     */
    abstract val type: RecoveryType

    data class Normal(
        override val id: String,
        override val type: RecoveryType,
        val helpText: IStringVO?
    ) : RecoveryTypeInputVO()

    data class Error(
        override val id: String,
        override val type: RecoveryType,
        val validationError: IStringVO?
    ) : RecoveryTypeInputVO()
}
