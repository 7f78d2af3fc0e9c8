package com.meldalor.core.sportbook.api.fullline

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.fullline.model.FullLineEventMisc
import io.reactivex.Single

/**
 * The live events' scores, comments and clocks, keyed by event id.
 */
interface IFullLineRepository {
    fun getEventMiscs(): Single<FallibleInstance<Map<Int, FullLineEventMisc>>>
}
