package com.meldalor.restrictions.impl.ru.ui.agent

import com.meldalor.ident.api.domain.controller.IVerificationController
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.usecase.IRestrictionUC
import com.meldalor.restrictions.api.fon.ui.agent.IIdentStatusWidgetAgent
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import javax.inject.Inject

/**
 * @see IIdentStatusWidgetAgent
 *
 * Both actions go to the restrictions use case as the restriction widget's own events, with the
 * client's current verification process status, so the screen's restriction navigation opens the
 * matching screen. Without a known status nothing is sent.
 */
internal class IdentStatusWidgetAgent @Inject constructor(
    private val restrictionUC: IRestrictionUC<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>,
    private val verificationWatcher: IVerificationController.Watcher<VerificationStatus, VerificationProcessStatus>
) : IIdentStatusWidgetAgent {

    override fun openIdentLevelDescription() {
        verificationWatcher.verificationProcessStatus?.let { status ->
            restrictionUC.acceptInternalEvent(InternalRestrictionUIEvent.OnShowInfoPressed(status))
        }
    }

    override fun openIdent() {
        verificationWatcher.verificationProcessStatus?.let { status ->
            restrictionUC.acceptInternalEvent(InternalRestrictionUIEvent.OnOpenIdentPressed(status))
        }
    }
}
