/*
 * Declares a use case exposing a stream of the current auth process, which is empty while none
 * exists.
 */
package com.meldalor.core.session.api.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import io.reactivex.Observable

interface IRxAuthProcessStateUC {

    operator fun invoke(): Observable<Optional<AuthProcess>>
}
