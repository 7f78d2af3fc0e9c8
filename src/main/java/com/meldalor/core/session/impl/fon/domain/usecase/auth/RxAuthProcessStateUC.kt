/*
 * Exposes the repository's auth process stream unchanged, so subscribers see each Optional the
 * repository emits.
 */
package com.meldalor.core.session.impl.fon.domain.usecase.auth

import com.solrerix.core.common.data.Optional
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.repository.IAuthProcessRepository
import com.meldalor.core.session.api.usecase.IRxAuthProcessStateUC

import io.reactivex.Observable

import javax.inject.Inject

class RxAuthProcessStateUC @Inject constructor(
    private val repository: IAuthProcessRepository
) : IRxAuthProcessStateUC {

    override operator fun invoke(): Observable<Optional<AuthProcess>> {
        // No scheduling, filtering or mapping is added here; threading and replay are whatever
        // rxAuthProcess provides.
        return repository.rxAuthProcess
    }

}
