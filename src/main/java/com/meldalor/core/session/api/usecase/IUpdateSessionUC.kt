package com.meldalor.core.session.api.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.api.domain.data.SessionInfo
import io.reactivex.Single

/** Makes the given session current and loads its session info; on failure the previous session stays. */
interface IUpdateSessionUC {

    operator fun invoke(clientID: Long, fsid: String): Single<FallibleInstance<SessionInfo>>
}
