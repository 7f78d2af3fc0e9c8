/*
 * Use case contract that, given a language, yields a stream of offer lists wrapped in
 * FallibleInstance.
 */
package com.meldalor.bonuses.api.domain

import com.solrerix.domain.bonuses.model.Offer
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Observable

interface IGetOffersUC {
    operator fun invoke(lang: String): Observable<FallibleInstance<List<Offer>>>
}
