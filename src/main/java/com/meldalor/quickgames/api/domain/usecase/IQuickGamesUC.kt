/*
 * Observable of optional URLs for an alias; it may emit repeatedly or emit empty values.
 */
package com.meldalor.quickgames.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

interface IQuickGamesUC {
    fun getQuickGameUrl(alias: String): Observable<Optional<String>>
}
