/*
 * Contract for a cached client token and user data, read as Single and written as Completable.
 */
package com.meldalor.feature.chat.api.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.feature.chat.api.domain.model.UsedeskUserData
import io.reactivex.Completable
import io.reactivex.Single

interface IUsedeskUserDataCacheUC {

    /**
     * Both getters wrap results in Optional, since the cache may hold nothing.
     */
    fun getClientToken(): Single<Optional<String>>

    fun getUserData(): Single<Optional<UsedeskUserData>>

    fun saveClientToken(clientToken: String?): Completable

    fun saveUserData(userData: UsedeskUserData?): Completable

    fun clearUsedeskUserCache(): Completable
}
