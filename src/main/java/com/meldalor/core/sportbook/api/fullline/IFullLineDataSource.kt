package com.meldalor.core.sportbook.api.fullline

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.fullline.dto.FullLineResponseDTO
import io.reactivex.Single

/**
 * The line server's full feed of events: the upcoming line ([isLine] true) or the live events.
 */
interface IFullLineDataSource {
    fun getLine(isLine: Boolean): Single<FallibleInstance<FullLineResponseDTO>>
}
