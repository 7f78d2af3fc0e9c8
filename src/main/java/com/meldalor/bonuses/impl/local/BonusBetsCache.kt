/*
 * Keeps the latest free bets and bonuses in memory, each paired with the version string it was
 * written with, behind Rx return types. Writes are deferred: nothing changes until the returned
 * Completable is subscribed, and then the version field is set before its data field. Reads take
 * the field value at the moment the read method is called, not at subscription.
 */
package com.meldalor.bonuses.impl.local

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.bonuses.api.network.dto.FreeBetDTO
import com.meldalor.bonuses.impl.network.query.GetBonusesResponse
import com.meldalor.core.commons.utils.toOptionalSingle
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class BonusBetsCache @Inject constructor(): IBonusBetsCache {
    private var freebetsVersion: String? = null
    private var freeBets: List<FreeBetDTO>? = null
    private var bonusesVersion: String? = null
    private var bonuses: GetBonusesResponse? = null

    override fun writeFreeBetsData(
            freebetsVersion: String,
            bonusBets: List<FreeBetDTO>
    ): Completable =
            Completable.fromAction {
                // Runs only on subscription; andThen stores the list afterwards, so for a moment
                // the new version sits beside the old list.
                this.freebetsVersion = freebetsVersion
            }.andThen(writeFreeBets(bonusBets))

    override fun readBonusesVersion(): Single<Optional<String>> = bonusesVersion.toOptionalSingle()

    override fun readFreebetsVersion(): Single<Optional<String>> = freebetsVersion.toOptionalSingle()

    /**
     * Any error from the Single becomes None, so callers get an empty result instead of a failure.
     */
    override fun readFreeBets(): Single<Optional<List<FreeBetDTO>>> =
            freeBets.toOptionalSingle().onErrorReturnItem(None)

    override fun writeBonusesData(bonusesVersion: String, bonuses: GetBonusesResponse): Completable =
            Completable.fromAction {
                this.bonusesVersion = bonusesVersion
            }.andThen(writeBonuses(bonuses))

    override fun readBonuses(): Single<Optional<GetBonusesResponse>> =
            bonuses.toOptionalSingle().onErrorReturnItem(None)

    private fun writeFreeBets(freeBets: List<FreeBetDTO>): Completable = Completable.fromAction {
        this.freeBets = freeBets
    }

    private fun writeBonuses(bonuses: GetBonusesResponse): Completable = Completable.fromAction {
        this.bonuses = bonuses
    }
}
