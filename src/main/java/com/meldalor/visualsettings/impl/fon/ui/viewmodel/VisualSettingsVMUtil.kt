/*
 * Builds the item lists and flags for the visual settings screen in two modes: a searchable
 * discipline picker with selected disciplines first, and the main settings page whose sections
 * depend on sign-in and feature flags. Every divider and spacer draws its id from the shared
 * dividerId counter, incrementing it once per call. Only the discipline overload resets the
 * counter. The main-page overload therefore continues numbering from whatever earlier calls left.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewmodel

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.api.R
import com.meldalor.visualsettings.impl.fon.ui.data.VisualSettings
import com.meldalor.visualsettings.impl.fon.ui.delegate.SelectedFavouriteDisciplineState
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureFavoriteItemVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureHideBetsProfitItemVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureThemeVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.SubHeaderVO
import com.meldalor.visualsettings.impl.fon.ui.vo.VisualSettingsState
import com.meldalor.visualsettings.impl.fon.widget.FavouriteTeamVO
import java.util.LinkedList

object VisualSettingsVMUtil {
    /**
     * Each getDivider, getSpaceDivider or getDividerWithMargin call takes the current value and
     * then increments it, so ids within one build are 0, 1, 2 and so on in call order.
     */
    @Volatile
    private var dividerId: Int = 0

    fun mapToState(
        disciplines: List<Discipline>,
        initiallySelectedDisciplineIds: Set<Int>,
        selectedFavouriteDisciplineState: SelectedFavouriteDisciplineState,
        search: String
    ): VisualSettingsState {
        // Resetting here makes the same discipline list produce the same divider ids on every
        // rebuild.
        dividerId = 0

        val currentlySelectedDisciplineIds = selectedFavouriteDisciplineState.currentlySelectedDisciplineIds

        val sortedDisciplines = disciplines
            .filter { discipline ->
                if (search.isNotEmpty()) {
                    // The search is trimmed only for matching. A query of only spaces is not
                    // empty, trims to "", and contains("") is true, so every discipline passes,
                    // including ones with blank names.
                    discipline.name.contains(search.trim(), ignoreCase = true)
                } else {
                    // With no search, disciplines whose names are blank after trimming are
                    // dropped.
                    discipline.name.trim().isNotEmpty()
                }
            }
            .sortedByDescending { discipline ->
                if (selectedFavouriteDisciplineState.isSortedBefore) {
                    discipline.id in selectedFavouriteDisciplineState.sortedSelectedDisciplineIds
                } else {
                    discipline.id in currentlySelectedDisciplineIds
                }
            }

        // Each discipline becomes its row followed by a divider. The last divider spans the full
        // width and the others are inset by 16dp. For example, three disciplines give six items:
        // row, inset 0, row, inset 1, row, full-width 2.
        val itemsList = sortedDisciplines
            .mapIndexedTo(ArrayList()) { index, discipline ->
                listOfNotNull(
                    DisciplineVO(
                        id = "visual_settings_${discipline.id}",
                        disciplineId = discipline.id,
                        name = discipline.name.asVO(),
                        isSelected = discipline.id in currentlySelectedDisciplineIds,
                    ),
                    if (index == sortedDisciplines.lastIndex) getDivider() else getDividerWithMargin()
                )
            }
            .flatten()

        // This is set equality, so the same ids in any order count as unchanged.
        val isChanged = initiallySelectedDisciplineIds != currentlySelectedDisciplineIds
        val isAnySelected = currentlySelectedDisciplineIds.isNotEmpty()
        val state = VisualSettingsState(
            items = itemsList,
            isChanged = isChanged,
            isAnySelected = isAnySelected,
            mode = VisualSettingsMode.SELECT_DISCIPLINES
        )

        return state
    }

    fun mapToState(
        modifiedBundle: VisualSettings,
        appMetaInfo: IAppMetaInfo,
        appFeatures: IAppFeatures,
        isSignedIn: Boolean,
        hideBetProfit: Boolean,
    ): VisualSettingsState {
        val appVariant = appMetaInfo.appVariant
        val appTheme = AppTheme.getAllThemes(appVariant)
        // A fan theme is kept only if its id is in appFeatures.fanThemes, and non-fan themes are
        // always kept.
        val appThemes = appTheme.filter { theme ->
            if (theme.isFanTheme) {
                theme.id in appFeatures.fanThemes
            } else {
                true
            }
        }
        // With one theme or none left there is no choice to offer, so the theme section is
        // skipped.
        val availableThemes = if (appThemes.size > 1) {
            appThemes
        } else {
            null
        }

        val itemsList = LinkedList<IViewObject>()
        val favouriteTeamsFeatures = appFeatures.favoriteTeams

        // Items are built before the sign-in check, so divider ids advance either way.
        if (appFeatures.balanceSettings.totalBetsProfit.isEnabled) {
            // When signed in, this adds a divider, the hide-profit toggle initialised from
            // hideBetProfit, a divider and a 4dp spacer. mapNotNull drops the nulls a signed-out
            // user produces.
            listOf(
                getDivider().takeIf { isSignedIn },
                ConfigureHideBetsProfitItemVO(
                    "ConfigureHideBetProfitItemVO",
                    IStringVO.Resource(R.string.visual_settings_hide_bets_profit_title),
                    hideBetProfit
                ).takeIf { isSignedIn },
                getDivider().takeIf { isSignedIn },
                getSpaceDivider().takeIf { isSignedIn },
            ).mapNotNull { it }.forEach(itemsList::add)
        }

        // The favourite-disciplines entry and its dividers appear only when signed in. The
        // view-mode section follows in every case, so a signed-out user gets just four items here:
        // divider, subheader, view-mode widget and divider.
        listOf(
            getDivider().takeIf { isSignedIn },
            ConfigureFavoriteItemVO(
                "ConfigureFavoriteDisciplinesVO",
                ConfigureFavoriteItemVO.Type.DISCIPLINE,
                IStringVO.Resource(
                    R.string.settings_section_visual_favorite_disciplines_subheader,
                ),
            ).takeIf { isSignedIn },
            getDivider().takeIf { isSignedIn },
            getSpaceDivider().takeIf { isSignedIn },
            getDivider(),
            SubHeaderVO(
                id = "visual_settings_view_mode_subheader",
                IStringVO.Resource(R.string.settings_section_visual_view_mode_subheader)
            ),
            ConfigureVisualEventVO(
                id = "visual_settings_view_mode_configure_widget",
                modifiedBundle.visualEventMode,
            ),
            getDivider(),
        ).mapNotNull { it }.forEach(itemsList::add)

        // theme
        availableThemes?.also {
            // The theme picker receives the current theme from modifiedBundle together with the
            // filtered list it may choose from.
            listOf(
                getSpaceDivider(),
                getDivider(),
                SubHeaderVO(
                    id = "visual_settings_visual_theme_subheader",
                    IStringVO.Resource(R.string.settings_section_visual_theme_subheader)
                ),
                ConfigureThemeVO(
                    id = "visual_settings_visual_theme_configure_widget",
                    modifiedBundle.theme,
                    availableThemes,
                ),
                getDivider(),
            ).mapNotNull { it }.forEach(itemsList::add)
        }

        // This section is built only when the feature is on, and then even if the bundle holds no
        // favourite teams.
        if (favouriteTeamsFeatures.isEnabled) {
            listOf(
                getSpaceDivider(),
                getDivider(),
                ConfigureFavoriteItemVO(
                    "ConfigureFavoriteTeamVO",
                    ConfigureFavoriteItemVO.Type.FAVOURITE_TEAM,
                    IStringVO.Resource(R.string.settings_section_visual_favorite_team_subheader),
                ),
                getDivider(),
            ).mapNotNull { it }.forEach(itemsList::add)

            // Each team adds a row and a divider. The flag image is null when the team has no
            // countryFlagRes.
            modifiedBundle.favoriteTeams.forEach { favoriteTeam ->
                itemsList.add(
                    FavouriteTeamVO(
                        favoriteTeam.id,
                        favoriteTeam.name.asVO(),
                        favoriteTeam.countryFlagRes?.let { it -> IImageVO.Resource(it) },
                    )
                )
                itemsList.add(getDivider())
            }
        }

        // The main page always reports false for both flags, whatever the bundle holds.
        val isChanged = false
        val isAnySelected = false
        val state = VisualSettingsState(
            items = itemsList,
            isChanged = isChanged,
            isAnySelected = isAnySelected,
            mode = VisualSettingsMode.MAIN
        )

        return state
    }

    /**
     * A 1dp full-width grey line.
     */
    private fun getDivider(): DividerVO = DividerVO.Horizontal(
        id = "visual_settings_divider_${dividerId++}",
        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
        height = ISizeVO.Dip(1),
    )

    /**
     * A 4dp band in the page background colour. It uses its own id prefix but the shared counter,
     * so its numbers never repeat a divider's within one build.
     */
    private fun getSpaceDivider(): DividerVO = DividerVO.Horizontal(
        id = "visual_settings_spacer_${dividerId++}",
        backgroundColor = IColorVO.Attribute(R.attr.color_bg_page_100),
        height = ISizeVO.Dip(4),
    )

    /**
     * The same 1dp line, drawn over the content background with a 16dp start inset, so the line
     * begins 16dp in from the start edge.
     */
    private fun getDividerWithMargin(): DividerVO = DividerVO.Horizontal(
        id = "visual_settings_divider_${dividerId++}",
        color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
        backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100),
        height = ISizeVO.Dip(1),
        paddingStart = ISizeVO.Dip(16),
    )
}
