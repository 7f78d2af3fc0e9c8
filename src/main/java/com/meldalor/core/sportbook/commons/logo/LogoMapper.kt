package com.meldalor.core.sportbook.commons.logo

import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO

/**
 * Team logos (the medium size first) and region flags as images; a team without a logo gets its
 * discipline's icon where a logo is required.
 */
class LogoMapper : ILogoMapper {

    override fun getDisciplineLogo(disciplineId: Int, tintColor: IColorVO): IImageVO =
        DisciplineUtils.icon(disciplineId, DISCIPLINE_ICON_SIZE, tintColor)

    override fun getStrictTeamLogo(disciplineId: Int, teamID: Int?, logo: TeamLogo?, disciplineTint: IColorVO?): IImageVO? =
        (logo?.logoMedium ?: logo?.logoSmall ?: logo?.logoLarge)
            ?.takeIf { teamID != null && it.isNotBlank() }
            ?.let { IImageVO.Url(it) }

    override fun getTeamLogo(disciplineId: Int, teamID: Int?, logo: TeamLogo?, disciplineTint: IColorVO?): IImageVO =
        getStrictTeamLogo(disciplineId, teamID, logo, disciplineTint)
            ?: DisciplineUtils.icon(disciplineId, DISCIPLINE_ICON_SIZE, disciplineTint)

    override fun getFullTeamLogos(
        disciplineId: Int,
        team1ID: Int?,
        logo1: TeamLogo?,
        team2ID: Int?,
        logo2: TeamLogo?,
        disciplineTint: IColorVO?
    ): FullTeamLogos = FullTeamLogos(
        logoTeam1 = getStrictTeamLogo(disciplineId, team1ID, logo1, disciplineTint),
        logoTeam2 = getStrictTeamLogo(disciplineId, team2ID, logo2, disciplineTint)
    )

    /** Both teams' flags, or none when either is missing. */
    override fun getFullRegionLogos(disciplineId: Int, flag1: CountryFlag?, flag2: CountryFlag?, disciplineTint: IColorVO?): FullTeamLogos? {
        val url1 = flag1?.logoSuggestedUrl ?: return null
        val url2 = flag2?.logoSuggestedUrl ?: return null
        return FullTeamLogos(IImageVO.Url(url1), IImageVO.Url(url2))
    }

    private companion object {
        const val DISCIPLINE_ICON_SIZE = 24
    }
}
