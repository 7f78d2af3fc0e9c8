/*
 * Models team names as a closed set of cases, so a when over TeamNames can cover every case
 * without else.
 */
package com.meldalor.core.sportbook.api.event

import com.solrerix.ui.core.common.vo.IStringVO

sealed class TeamNames {
    abstract val name: IStringVO?

    data class SingleNameWithTeam2Score(override val name: IStringVO?) : TeamNames()
    data class SingleNameWithoutTeam2Score(override val name: IStringVO?) : TeamNames()
    /**
     * Only this case adds a separate nullable name for each team.
     */
    data class MultipleName(override val name: IStringVO?, val teamName1: IStringVO?, val teamName2: IStringVO?) : TeamNames()
}
