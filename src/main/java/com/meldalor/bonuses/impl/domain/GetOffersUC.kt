/*
 * Streams the repository's offers for a language, passing the configured offer version update
 * interval in seconds, with each emitted list reordered by expiry time.
 */
package com.meldalor.bonuses.impl.domain

import com.solrerix.domain.bonuses.model.Offer
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.api.domain.IGetOffersUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import io.reactivex.Observable
import javax.inject.Inject

class GetOffersUC @Inject constructor(
    private val bonusesRepository: IBonusesRepositoryRx,
    private val appFeatures: IAppFeatures
) : IGetOffersUC {
    override fun invoke(lang: String): Observable<FallibleInstance<List<Offer>>> {
        // sortedBy is stable and ascending, so the soonest-expiring offer comes first and offers
        // with equal expiry keep the repository's order.
        return bonusesRepository.getOffersVersion(
            lang,
            appFeatures.offersSettings.offerVersionUpdateSeconds
        ).mapInstance { offers ->
            offers
                .sortedBy { it.expireTimeMillis }
                .asFallibleInstance()
        }
    }
}
