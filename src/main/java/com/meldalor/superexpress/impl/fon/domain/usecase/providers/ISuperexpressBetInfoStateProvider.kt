package com.meldalor.superexpress.impl.fon.domain.usecase.providers

import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetInfo
import io.reactivex.Observable

interface ISuperexpressBetInfoStateProvider {
    /** The variants the picks make and how many games have a pick. */
    val rxSuperexpressBetInfo: Observable<SuperexpressBetInfo>
}
