package com.meldalor.restrictions.commons.ui.widget

import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO

/**
 * The view that shows one limitation and reports the client's presses as UI events.
 */
interface RestrictionWidget<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>> {
    fun acceptState(limitation: LimitationVO<VS, VPS>)

    fun setInternalRestrictionUiEventCallback(callback: (InternalRestrictionUIEvent<VS, VPS>) -> Unit)
}
