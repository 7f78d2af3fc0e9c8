/*
 * Defines the fixed set of app themes. Each theme pairs a style resource with the app variants it
 * is offered for, a display name, an icon, an optional raw map style and a fan-theme flag. The
 * companion picks themes for a variant by scanning the constants in declaration order, so the
 * order below decides both the default theme and the listing order.
 */
package com.meldalor.core.impl.fon.ui.theme

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.impl.fon.R

/**
 * appVariants is private and is read only by the companion lookups. mapStyleResId is null for
 * every theme except FonDark and FonRetro, which point at raw map style resources.
 */
enum class AppTheme constructor(
    override val id: String,
    override val styleResId: Int,
    private val appVariants: List<AppVariant>,
    val nameResId: Int,
    val mapStyleResId: Int?,
    val icon: Int,
    val isFanTheme: Boolean = false
) : IAppTheme {
    /**
     * Declared first, so it is the default for every Fon variant in its list and the fallback for
     * any variant that no theme lists.
     */
    FonLight(
        id = "light",
        styleResId = R.style.AppTheme_Light,
        appVariants = listOf(
            AppVariant.FON_RU,
            AppVariant.FON_CY,
            AppVariant.FON_KZ,
            AppVariant.FON_BY,
            AppVariant.FON_GR,
            AppVariant.FON_FG,
        ),
        nameResId = R.string.theme_name_light,
        mapStyleResId = null,
        icon = R.drawable.ic_light
    ),
    FonDark(
        id = "dark",
        styleResId = R.style.AppTheme_Dark,
        appVariants = listOf(
            AppVariant.FON_RU,
            AppVariant.FON_CY,
            AppVariant.FON_KZ,
            AppVariant.FON_BY,
            AppVariant.FON_GR,
            AppVariant.FON_FG,
        ),
        nameResId = R.string.theme_name_dark,
        icon = R.drawable.ic_dark,
        mapStyleResId = R.raw.map_style_dark
    ),
    FonRetro(
        id = "retro",
        styleResId = R.style.AppTheme_Retro,
        appVariants = listOf(
            AppVariant.FON_RU,
            AppVariant.FON_CY,
            AppVariant.FON_KZ,
            AppVariant.FON_BY,
            AppVariant.FON_GR,
            AppVariant.FON_FG,
        ),
        nameResId = R.string.theme_name_retro,
        icon = R.drawable.ic_retro,
        mapStyleResId = R.raw.map_style_retro
    ),
    /**
     * Leaves out FON_FG, so FON_FG is offered three themes. FON_RU gets five, because Fon2DROTS
     * lists only FON_RU.
     */
    FonCska(
        id = "cska",
        styleResId = R.style.AppTheme_Cska,
        appVariants = listOf(
            AppVariant.FON_RU,
            AppVariant.FON_CY,
            AppVariant.FON_KZ,
            AppVariant.FON_BY,
            AppVariant.FON_GR,
        ),
        nameResId = R.string.theme_name_cska,
        mapStyleResId = null,
        icon = R.drawable.ic_cska,
        isFanTheme = true
    ),
    Fon2DROTS(
        id = "2drots",
        styleResId = R.style.AppTheme_2DROTS,
        appVariants = listOf(AppVariant.FON_RU),
        nameResId = R.string.theme_name_2drots,
        mapStyleResId = null,
        icon = R.drawable.ic_2drots,
        isFanTheme = true
    ),
    /**
     * The last three themes each serve a single variant that no other theme lists, so each is both
     * the default and the only theme for its variant.
     */
    UbDefault(
        id = "ub_default",
        styleResId = R.style.AppTheme_Ub,
        appVariants = listOf(AppVariant.FON_UB),
        nameResId = R.string.theme_name_light,
        mapStyleResId = null,
        icon = R.drawable.ic_light,
    ),
    FbDefault(
        id = "fb_default",
        styleResId = R.style.AppTheme_Fb,
        appVariants = listOf(AppVariant.FON_FB),
        nameResId = R.string.theme_name_light,
        mapStyleResId = null,
        icon = R.drawable.ic_light
    ),
    ParibetDefault(
        id = "pb_default",
        styleResId = R.style.AppTheme_Pb,
        appVariants = listOf(AppVariant.PARIBET_RU),
        nameResId = R.string.theme_name_dark,
        mapStyleResId = null,
        icon = R.drawable.ic_dark,
    ),
    ;

    companion object {
        /**
         * Returns the first constant whose list contains the variant. For example, FON_FB matches
         * none of the first six constants and yields FbDefault. A variant listed nowhere yields
         * values().first(), which is FonLight.
         */
        fun getDefaultTheme(variant: AppVariant): AppTheme {
            val themes = values()
            val defaultTheme = themes.find { it.appVariants.contains(variant) }
            return defaultTheme ?: values().first()
        }

        /**
         * Keeps declaration order, so for FON_FG the list is FonLight, FonDark, FonRetro. A
         * variant listed nowhere gives an empty list.
         */
        fun getAllThemes(variant: AppVariant): List<AppTheme> {
            return values().filter { it.appVariants.contains(variant) }
        }

        /**
         * Dark membership is this fixed list, not anything derived from a theme's fields. A theme
         * counts as dark only if it is named here; every other theme, and null, counts as light.
         */
        fun isDarkTheme(appTheme: IAppTheme?): Boolean {
            return when (appTheme) {
                FonDark, Fon2DROTS, UbDefault -> true
                else -> false
            }
        }
    }
}
