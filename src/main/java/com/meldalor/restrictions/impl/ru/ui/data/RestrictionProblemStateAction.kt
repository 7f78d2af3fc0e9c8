/*
 * Sealed set of actions for a restriction-problem screen, so a when over it can be exhaustive; two
 * cases carry a verification process status, and GoSupport holds no data.
 */
package com.meldalor.restrictions.impl.ru.ui.data

import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus

internal sealed class RestrictionProblemStateAction {
    class GoIdent(
        val processStatus: VerificationProcessStatus
    ) : RestrictionProblemStateAction()

    class GoToDeeplinkHandler(
        val processStatus: VerificationProcessStatus,
        val url: String?
    ) : RestrictionProblemStateAction()

    object GoSupport : RestrictionProblemStateAction()
}
