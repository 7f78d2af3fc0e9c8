/*
 * Builds image view objects for disciplines, teams and region flags. A discipline icon of size 36
 * works both as a logo on its own and as the placeholder and fallback for remote images. The tint
 * falls back to the discipline's indicator color when none is given. getStrictTeamLogo returns a
 * URL image only when both the team id and the logo URL are known, and getTeamLogo and
 * getFullTeamLogos build on it.
 */
package com.meldalor.core.sportbook.commons.logo

import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils

import javax.inject.Inject

internal class LogoMapper @Inject constructor(
    private val imageUrlFormatter: IImageUrlFormatter,
    private val appFeatures: IAppFeatures
) : ILogoMapper {

    /**
     * The tint is used as given; unlike the team methods, there is no indicator-color fallback.
     */
    override fun getDisciplineLogo(disciplineId: Int, tintColor: IColorVO): IImageVO {
        return DisciplineUtils.icon(
            disciplineId = disciplineId,
            size = 36,
            tint = tintColor
        )
    }

    override fun getStrictTeamLogo(
        disciplineId: Int,
        teamID: Int?,
        logo: TeamLogo?,
        disciplineTint: IColorVO?
    ): IImageVO? {
        val defaultPlaceholder = DisciplineUtils.icon(
            disciplineId = disciplineId,
            size = 36,
            tint = disciplineTint ?: DisciplineUtils.indicatorColor(disciplineId)
        )
        // The medium logo link is formatted against the static URL from app features; a missing
        // link or a null format result leaves logoUrl null.
        val logoUrl = logo?.logoMedium?.let { link ->
            imageUrlFormatter.format(appFeatures.staticUrl, link)?.fullUrl
        }
        // A logo URL without a team id still gives null, as does a team id without a logo.
        return if (teamID == null || logoUrl == null) {
            null
        } else {
            IImageVO.Url(
                url = logoUrl,
                placeholder = defaultPlaceholder,
                fallback = defaultPlaceholder
            )
        }
    }

    override fun getTeamLogo(
        disciplineId: Int,
        teamID: Int?,
        logo: TeamLogo?,
        disciplineTint: IColorVO?
    ): IImageVO {
        // Never returns null: when no remote logo qualifies, it gives the plain discipline icon
        // with the same tint rule.
        return getStrictTeamLogo(disciplineId, teamID, logo, disciplineTint)
            ?: DisciplineUtils.icon(
            disciplineId = disciplineId,
            size = 36,
            tint = disciplineTint ?: DisciplineUtils.indicatorColor(disciplineId)
        )
    }

    override fun getFullTeamLogos(
        disciplineId: Int,
        team1ID: Int?,
        logo1: TeamLogo?,
        team2ID: Int?,
        logo2: TeamLogo?,
        disciplineTint: IColorVO?
    ): FullTeamLogos {
        val teamLogo1 = getStrictTeamLogo(disciplineId, team1ID, logo1, disciplineTint)
        val teamLogo2 = getStrictTeamLogo(disciplineId, team2ID, logo2, disciplineTint)

        // If both logos exist, both are kept. If logo1 exists and team2ID is null, the result is
        // (logo1, null). If team2 is known but has no logo, both are null. If logo1 is missing,
        // both are null.
        return FullTeamLogos(
            teamLogo1.takeIf { it != null && (teamLogo2 != null || team2ID == null) },
            teamLogo2.takeIf { teamLogo1 != null && teamLogo2 != null }
        )
    }

    override fun getFullRegionLogos(
        disciplineId: Int,
        flag1: CountryFlag?,
        flag2: CountryFlag?,
        disciplineTint: IColorVO?
    ): FullTeamLogos? {
        // The placeholder is built even when the method returns null.
        val defaultPlaceholder = DisciplineUtils.icon(
            disciplineId = disciplineId,
            size = 36,
            tint = disciplineTint ?: DisciplineUtils.indicatorColor(disciplineId)
        )
        val flagUrl1 = flag1?.logoSuggestedUrl
        val flagUrl2 = flag2?.logoSuggestedUrl
        // Flags are all or nothing: a missing flag or suggested URL on either side gives null for
        // the pair. Flag URLs are used as they are, without the image formatter.
        return if (flagUrl1 == null || flagUrl2 == null) {
            null
        } else {
            FullTeamLogos(
                IImageVO.Url(
                    url = flagUrl1,
                    placeholder = defaultPlaceholder,
                    fallback = defaultPlaceholder
                ),
                IImageVO.Url(
                    url = flagUrl2,
                    placeholder = defaultPlaceholder,
                    fallback = defaultPlaceholder
                )
            )
        }
    }

}
