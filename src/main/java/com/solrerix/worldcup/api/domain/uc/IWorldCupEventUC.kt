package com.solrerix.worldcup.api.domain.uc

import com.solrerix.core.common.data.Optional
import com.solrerix.worldcup.api.domain.model.WorldCupEventWithTeamInfo
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

/** One match of the tournament with its teams; None when the tournament content lacks it. */
interface IWorldCupEventUC {
    fun getWorldCupEvent(eventId: Int): Single<FallibleInstance<Optional<WorldCupEventWithTeamInfo>>>
}
