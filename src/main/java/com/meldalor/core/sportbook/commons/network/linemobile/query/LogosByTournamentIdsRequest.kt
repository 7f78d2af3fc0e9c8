/*
 * Request body asking line/logos for the logos of the given tournament ids, with language and
 * system id.
 */
package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.commons.device.IDeviceInfo

/** Body of `line/logos` for tournaments. */
class LogosByTournamentIdsRequest(
    val tournamentIds: Collection<Int>,
    val lang: String,
    val sysId: Int
) {
    /**
     * Takes the language from deviceInfo.localeISO2 and the system id from deviceInfo.sysId.
     */
    constructor(tournamentIds: Collection<Int>, deviceInfo: IDeviceInfo) :
        this(tournamentIds, deviceInfo.localeISO2, deviceInfo.sysId)
}
