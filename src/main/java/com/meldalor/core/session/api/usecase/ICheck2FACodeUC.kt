package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import io.reactivex.Single

/** Sends the second-factor code; a completed process opens its session. */
interface ICheck2FACodeUC {

    operator fun invoke(code: String): Single<FallibleInstance<AuthProcess>>
}
