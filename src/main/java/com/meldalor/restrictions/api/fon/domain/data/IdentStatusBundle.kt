package com.meldalor.restrictions.api.fon.domain.data

import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * The client's verification status as the side menu shows it: the status's description (name,
 * colour) and the text of the button that takes the next verification step, null when there is none.
 */
data class IdentStatusBundle(
    val proceedText: IStringVO?,
    val description: VerificationStatusDescription?,
)
