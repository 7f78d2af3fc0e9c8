/*
 * Declares one mapping, generic over the verification status, its process status and the market's
 * navigation event type, so each market can plug in its own events.
 */
package com.meldalor.restrictions.api.fon.domain.controller

import com.meldalor.ident.api.domain.IVerificationProcessStatus
import com.meldalor.ident.api.domain.IVerificationStatus
import com.meldalor.restrictions.api.fon.domain.IRestrictionNavigationEvent
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent

/** Turns a restriction widget's UI event into the market's navigation event. */
interface IRestrictionEventCaster<VS : IVerificationStatus, VPS : IVerificationProcessStatus<VS>, RNE : IRestrictionNavigationEvent> {

    /**
     * RNE's bound is non-null, so every widget event must map to some navigation event.
     */
    fun castToNavigationEvent(event: InternalRestrictionUIEvent<VS, VPS>): RNE
}
