/*
 * Contract for an in-memory store of two payloads, free bets and bonuses, each written together
 * with a version string. Writes return Completable, and reads return Single of Optional for each
 * version and payload.
 */
package com.meldalor.bonuses.impl.local

import com.solrerix.core.common.data.Optional
import com.meldalor.bonuses.api.network.dto.FreeBetDTO
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import io.reactivex.Completable
import io.reactivex.Single

interface IBonusBetsCache {
    fun writeFreeBetsData(freebetsVersion: String, bonusBets: List<FreeBetDTO>): Completable
    fun readFreebetsVersion(): Single<Optional<String>>
    fun readFreeBets(): Single<Optional<List<FreeBetDTO>>>
    fun writeBonusesData(bonusesVersion: String, bonuses: GetBonusesResponse): Completable
    fun readBonusesVersion(): Single<Optional<String>>
    fun readBonuses(): Single<Optional<GetBonusesResponse>>
}
