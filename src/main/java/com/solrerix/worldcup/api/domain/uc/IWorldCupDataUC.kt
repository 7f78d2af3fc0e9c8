package com.solrerix.worldcup.api.domain.uc

import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Completable
import io.reactivex.Observable

/** The tournament's table (page, line, schedule) with the bet slip's quote states; update reloads it. */
interface IWorldCupDataUC {
    val rxUpdatedEvent: Observable<Unit>
    val rxWorldCupTable: Observable<FallibleInstance<WorldCupTable>>

    fun update(lang: String): Completable
}
