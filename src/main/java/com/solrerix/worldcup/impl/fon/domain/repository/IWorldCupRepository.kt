/*
 * Gives the tournament page of the content system as one load that may fail.
 */
package com.solrerix.worldcup.impl.fon.domain.repository

import com.solrerix.worldcup.impl.fon.domain.model.WorldCupData
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

/** The tournament page of the CMS. */
interface IWorldCupRepository {
    val worldCupData: Single<FallibleInstance<WorldCupData>>
}
