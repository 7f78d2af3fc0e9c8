package com.meldalor.core.sportbook.commons.network.linemobile.query

import com.meldalor.core.commons.device.IDeviceInfo

/** Body of `line/logos` for teams: all actual logos ([teamsType] "actual") or those of [teamIds] ("byIds"). */
class LogosByTeamIdsRequest(
    val teamsType: String,
    val teamIds: Collection<Int>,
    val lang: String,
    val sysId: Int
) {
    constructor(teamsType: String, teamIds: Collection<Int>, deviceInfo: IDeviceInfo) :
        this(teamsType, teamIds, deviceInfo.localeISO2, deviceInfo.sysId)
}
