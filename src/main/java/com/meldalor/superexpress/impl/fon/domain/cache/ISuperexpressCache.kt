/*
 * Contract for keeping one SuperexpressLocalInfo reactively: a read takes the wanted superexpress
 * id and emits an Optional, and a write only signals completion or failure.
 */
package com.meldalor.superexpress.impl.fon.domain.cache

import com.solrerix.core.common.data.Optional
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo

import io.reactivex.Completable
import io.reactivex.Single

interface ISuperexpressCache {

    fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>>

    fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable

}
