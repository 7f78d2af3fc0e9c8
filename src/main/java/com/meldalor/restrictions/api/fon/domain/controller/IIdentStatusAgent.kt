/*
 * Exposes the current ident status bundle as a stream; Optional lets absence be emitted as a
 * value.
 */
package com.meldalor.restrictions.api.fon.domain.controller

import com.solrerix.core.common.data.Optional
import com.meldalor.restrictions.api.fon.domain.data.IdentStatusBundle
import io.reactivex.Observable

interface IIdentStatusAgent {
    val rxVerificationStatusBundle: Observable<Optional<IdentStatusBundle>>
}
