/*
 * Defines a closed set of color schemes, each giving five colors for the same roles: background,
 * accent, main text, button text and close icon. Every variant is a data class with the same five
 * properties, so the nine variants differ only by type. Code that receives the base type can read
 * all five colors without knowing which variant it holds. Because the hierarchy is sealed, a when
 * over it can be exhaustive.
 */
package com.meldalor.inappmessaging.api.ui.vo

import com.solrerix.ui.core.common.vo.IColorVO

/**
 * The properties are open so each variant can redeclare them in its primary constructor, which
 * puts them into the generated equals, hashCode, copy and componentN functions; reading a property
 * through the base type resolves to the variant's override.
 */
sealed class RewardingColorSchemeVO(
    open val backgroundColor: IColorVO,
    open val accentColor: IColorVO,
    open val mainTextColor: IColorVO,
    open val buttonTextColor: IColorVO,
    open val closeIconColor: IColorVO
) {
    /**
     * Data class equality also checks the runtime class, so a Red and a Black built from identical
     * colors are not equal and hash separately in sets or maps.
     */
    data class Red(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    data class Black(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    data class White(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    /**
     * The variant name places no limit on its colors: any IColorVO values are accepted, so the
     * colors a scheme holds depend entirely on the caller that builds it.
     */
    data class PBViolet(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    data class PBWhite(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    data class PBBlack(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    /**
     * copy keeps the variant, so changing one color of a UZBlack still yields a UZBlack.
     */
    data class UZBlack(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    data class UZWhite(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)

    /**
     * A new variant needs the same five overridden properties, and each exhaustive when over the
     * base type then needs a branch for it.
     */
    data class UZYellow(
        override val backgroundColor: IColorVO,
        override val accentColor: IColorVO,
        override val mainTextColor: IColorVO,
        override val buttonTextColor: IColorVO,
        override val closeIconColor: IColorVO
    ) : RewardingColorSchemeVO(backgroundColor, accentColor, mainTextColor, buttonTextColor, closeIconColor)
}
