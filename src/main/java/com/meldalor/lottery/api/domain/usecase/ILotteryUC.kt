/*
 * Declares access to lottery URLs as RxJava Observables: a standing URL stream, plus a quick-games
 * URL lookup by optional client id and language.
 */
package com.meldalor.lottery.api.domain.usecase

import com.solrerix.core.common.data.Optional

import io.reactivex.Observable

interface ILotteryUC {

    val rxLotteryUrl: Observable<Optional<String>>

    fun getLotteryQuickGamesUrl(clientIdOpt: Optional<Long>, language: String): Observable<Optional<String>>
}
