/*
 * Declares how logos become images for display: a discipline icon, single team logos, a pair of
 * team logos or a pair of region flags. The team methods take the team id next to its logo, and
 * their tint defaults to null.
 */
package com.meldalor.core.sportbook.api.logo

import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO

/** Turns team logos, region flags and discipline ids into images. */
interface ILogoMapper {
    /**
     * The tint is required here, unlike in the team and region methods.
     */
    fun getDisciplineLogo(disciplineId: Int, tintColor: IColorVO): IImageVO

    /**
     * Can answer null, while getTeamLogo with the same arguments always gives an image.
     */
    fun getStrictTeamLogo(disciplineId: Int, teamID: Int?, logo: TeamLogo?, disciplineTint: IColorVO? = null): IImageVO?

    fun getTeamLogo(disciplineId: Int, teamID: Int?, logo: TeamLogo?, disciplineTint: IColorVO? = null): IImageVO

    fun getFullTeamLogos(
        disciplineId: Int,
        team1ID: Int?,
        logo1: TeamLogo?,
        team2ID: Int?,
        logo2: TeamLogo?,
        disciplineTint: IColorVO? = null
    ): FullTeamLogos

    /**
     * Can answer null, unlike getFullTeamLogos.
     */
    fun getFullRegionLogos(disciplineId: Int, flag1: CountryFlag?, flag2: CountryFlag?, disciplineTint: IColorVO? = null): FullTeamLogos?
}
