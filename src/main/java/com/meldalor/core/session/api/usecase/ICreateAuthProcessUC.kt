package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import io.reactivex.Single

/** Starts a login process with the ident and password; a process completed at once opens its session. */
interface ICreateAuthProcessUC {

    operator fun invoke(loginIdent: String, password: CharArray, loginMethod: LoginMethod): Single<FallibleInstance<AuthProcess>>
}
