package com.meldalor.webgames.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

/**
 * The casino pages: the menu's web games and the casino, search, live-casino, virtual-games and
 * bonus URLs ([IWebGamesStreams], read as properties and implemented as getters), and the last
 * casino URL built, shared by every caller.
 */
interface IWebGamesUC : IWebGamesStreams {
    val rxCasinoLastUrl: Observable<Optional<String>>
}
