package com.welmedor.dadata.base.api

import com.welmedor.dadata.base.api.data.FmsUnit
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Suggestions of passport-issuing offices (FMS units) by their division code.
 */
interface IDaDataHandle {
    fun fmsUnitsByCode(code: String, limit: Int?): Single<List<FmsUnit>>

    fun fmsUnitsByCode(rxCode: Observable<String>, limit: Int?, debounceMillis: Long): Observable<List<FmsUnit>>
}
