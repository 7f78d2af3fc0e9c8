/*
 * Models the closed set of info-banner layouts as data-only variants of one sealed type, with no
 * behaviour of their own. Types 1 to 5 share one block of colour, click-URL, image and
 * display-flag fields and differ mainly in their text fields. Types 6, 7 and 9 are slimmer and
 * have no click URL. Being data classes, all variants get value equality, hashCode and copy from
 * their fields.
 */
package com.meldalor.loyalty.commons.ui.vo

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Sealed, so every subclass is declared here and a `when` over it can be exhaustive without an
 * else branch; adding a variant makes each such `when` fail to compile until it handles the new
 * case.
 */
sealed class InfoBannerTemplateVO {
    /**
     * Carries both caption and text; buttonText, colorBackground and the button background and
     * border colours may be null, while text and subtitle colours are always set.
     */
    data class Type1(
        val caption: String,
        val text: String,
        val buttonText: String?,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val clickUrl: String,
        val image: IImageVO?,
        val isButtonHidden: Boolean,
        val useOnlyBackgroundImage: Boolean,
        val notUseGradient: Boolean,
        val regulatorsLogoUrl: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    /**
     * Same fields as Type1, except the second required string is named subtitle.
     */
    data class Type2(
        val caption: String,
        val subtitle: String,
        val buttonText: String?,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val clickUrl: String,
        val image: IImageVO?,
        val isButtonHidden: Boolean,
        val useOnlyBackgroundImage: Boolean,
        val notUseGradient: Boolean,
        val regulatorsLogoUrl: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    /**
     * Keeps Type1's styling fields but has only a caption and no second text.
     */
    data class Type3(
        val caption: String,
        val buttonText: String?,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val clickUrl: String,
        val image: IImageVO?,
        val isButtonHidden: Boolean,
        val useOnlyBackgroundImage: Boolean,
        val notUseGradient: Boolean,
        val regulatorsLogoUrl: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    /**
     * Has the same field list as Type5, but the generated equals checks the class, so a Type4
     * never equals a Type5 holding identical values.
     */
    data class Type4(
        val subtitle: String?,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val clickUrl: String,
        val image: IImageVO?,
        val logoImage: IImageVO?,
        val isButtonHidden: Boolean,
        val useOnlyBackgroundImage: Boolean,
        val notUseGradient: Boolean,
        val regulatorsLogoUrl: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    data class Type5(
        val subtitle: String?,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val clickUrl: String,
        val image: IImageVO?,
        val logoImage: IImageVO?,
        val isButtonHidden: Boolean,
        val useOnlyBackgroundImage: Boolean,
        val notUseGradient: Boolean,
        val regulatorsLogoUrl: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    /**
     * Has no click URL, button text or display flags, and uses iconImage instead of image.
     */
    data class Type6(
        val title: String,
        val text: String,
        val colorBackground: Int?,
        val colorText: Int,
        val subtitleColor: Int,
        val buttonTextColor: Int,
        val buttonBackgroundColor: Int?,
        val buttonBorderColor: Int?,
        val iconImage: IImageVO?,
        val imageFileName: String?
    ) : InfoBannerTemplateVO()

    /**
     * Timer and button text are IStringVO rather than plain String.
     */
    data class Type7(
        val timer: IStringVO?,
        val title: String,
        val colorBackground: Int?,
        val iconImage: IImageVO?,
        val buttonText: IStringVO?
    ) : InfoBannerTemplateVO()

    /**
     * Has Type7's fields minus buttonText, plus an index.
     */
    data class Type9(
        val index: Int,
        val timer: IStringVO?,
        val title: String,
        val colorBackground: Int?,
        val iconImage: IImageVO?
    ) : InfoBannerTemplateVO()
}
