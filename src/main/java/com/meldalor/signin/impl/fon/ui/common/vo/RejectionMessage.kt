/*
 * Title and message text, either of which may be null, plus a Type naming which actions to offer.
 */
package com.meldalor.signin.impl.fon.ui.common.vo

import com.solrerix.ui.core.common.vo.IStringVO

data class RejectionMessage(
    val title: IStringVO?,
    val message: IStringVO?,
    val type: Type
) {
    enum class Type {
        RETRY_AND_CLOSE, RETRY_AND_ASSISTANCE, CLOSE_AND_SUPPORT, CLOSE
    }
}
