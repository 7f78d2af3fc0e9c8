/*
 * Keeps superexpress local info in a cache taken from the injected factory, always under one fixed
 * subject and key whatever the info's id. Writing puts the given info under that subject and key.
 * Reading returns the entry only when its id matches the requested one. Both a mismatch and any
 * error on the read path come back as None.
 */
package com.meldalor.superexpress.impl.fon.domain.cache

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.data.cashe.ICache
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.commons.utils.toOptionalSingle
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class SuperexpressCache @Inject constructor(
    private val cacheFactory: ICacheFactory
) : ISuperexpressCache {

    companion object {
        private const val CACHE_SUBJECT = "superexpress"

        private const val SUPEREXPRESS_INFO_KEY = "superexpress_info"
    }

    /**
     * Asked from the factory on every call rather than held in a field; both methods use the same
     * subject/key pair.
     */
    private fun getSuperexpressInfoCache(): ICache<SuperexpressLocalInfo> {
        return cacheFactory.getCache(CACHE_SUBJECT, SUPEREXPRESS_INFO_KEY)
    }

    override fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable {
        // ignoreElement drops whatever the write emits, so callers only see completion or an
        // error.
        return getSuperexpressInfoCache().write(info, 0L).ignoreElement()
    }

    override fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>> {
        // Example: with id 5 cached, a request for 7 yields None and a request for 5 yields the
        // Some. Errors anywhere in this chain also become None, so a failed read looks like an
        // empty cache.
        return getSuperexpressInfoCache().read().toOptionalSingle()
            .map { superexpressInfoOpt ->
                // Cached info of another superexpress counts as absent
                when (superexpressInfoOpt) {
                    is Some -> if (superexpressInfoOpt.value.id != superexpressID) None else superexpressInfoOpt
                    is None -> None
                }
            }
            .onErrorReturnItem(None)
    }

}
