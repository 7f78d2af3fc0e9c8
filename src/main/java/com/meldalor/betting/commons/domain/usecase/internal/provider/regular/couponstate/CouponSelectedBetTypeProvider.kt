/*
 * Stores, reads and clears the user's selected augmented bet type in one cache entry under a fixed
 * subject and key, with each call obtaining the cache from the factory and returning an Rx type.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.AugmentedBetType
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponSelectedBetTypeProvider
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.utils.toOptionalSingle
import io.reactivex.Completable
import io.reactivex.Single

class CouponSelectedBetTypeProvider(private val cacheFactory: ICacheFactory) : ICouponSelectedBetTypeProvider {

    private companion object {
        const val CACHE_SUBJECT = "bet_data"
        const val CACHE_KEY_SELECTED_AUGMENTED_BET_TYPE = "selected_augmented_bet_type"
    }

    /**
     * Passes 0L as the second write argument, as the express provider does; the result is the
     * Single from the cache write.
     */
    override fun writeSelectedAugmentedBetType(betType: AugmentedBetType): Single<AugmentedBetType> {
        return getAugmentedBetTypeCache().write(betType, 0L)
    }

    /**
     * The cache read is wrapped by toOptionalSingle so callers receive an Optional of the bet
     * type.
     */
    override fun readSelectedAugmentedBetType(): Single<Optional<AugmentedBetType>> {
        return getAugmentedBetTypeCache().read().toOptionalSingle()
    }

    /**
     * Deletes the entry, so later reads no longer see the previous selection.
     */
    override fun clearSelectedAugmentedBetType(): Completable {
        return getAugmentedBetTypeCache().delete()
    }

    /**
     * The cache is requested anew on every call instead of being held in a field.
     */
    private fun getAugmentedBetTypeCache(): ICache<AugmentedBetType> = cacheFactory.getCache<AugmentedBetType>(CACHE_SUBJECT, CACHE_KEY_SELECTED_AUGMENTED_BET_TYPE)



}
