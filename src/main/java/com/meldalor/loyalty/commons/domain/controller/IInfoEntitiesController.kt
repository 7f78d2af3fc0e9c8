package com.meldalor.loyalty.commons.domain.controller

import com.meldalor.loyalty.api.domain.data.InfoEntity
import io.reactivex.Observable

/**
 * The CMS's info banners that apply to the client now (language, sign-in state, balance, segments).
 */
interface IInfoEntitiesController {
    val infoEntities: Observable<List<InfoEntity>>
}
