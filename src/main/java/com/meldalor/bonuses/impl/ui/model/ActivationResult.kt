/*
 * Sealed result type with three cases: activated with a URL, an error carrying a message, or set
 * for winback.
 */
package com.meldalor.bonuses.impl.ui.model

import com.solrerix.ui.core.common.vo.IStringVO

sealed class ActivationResult {
    class Activated(val url: String) : ActivationResult()
    class Error(val errorMessage: IStringVO) : ActivationResult()
    object SetForWinback : ActivationResult()
}
