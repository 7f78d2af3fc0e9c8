/*
 * Holds three images and four Float sizing coefficients for one splash layout; the companion
 * builds two fixed presets from bundled drawables.
 */
package com.meldalor.splash.commons.fon.ui.widget

import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.splash.commons.fon.R

/**
 * As a data class, equality and copy work field by field over the images and coefficients.
 */
data class SplashOvechkinVO(
    val mainImg: IImageVO,
    val logoImg: IImageVO,
    val textImg: IImageVO,
    val logoWidthCoeff: Float,
    val textWidthCoeff: Float,
    val logoTopMarginCoeff: Float,
    val textBottomMarginCoeff: Float
) : IViewObject {

    companion object {
        /**
         * A getter, so each read builds a new instance instead of sharing one.
         */
        val defaultVO get() =
            SplashOvechkinVO(
                mainImg = IImageVO.Resource(resId = R.drawable.splash_ovechkin_ru),
                logoImg = IImageVO.Resource(resId = R.drawable.ic_splash_ovechkin_top_logo_ru),
                textImg = IImageVO.Resource(resId = R.drawable.ic_splash_ovechkin_text_ru),
                logoWidthCoeff = 0.64f,
                textWidthCoeff = 0.74f,
                logoTopMarginCoeff = 0.13f,
                textBottomMarginCoeff = 0.2f
            )

        /**
         * Compared with defaultVO, every coefficient is smaller, for example a logo width of 0.42
         * against 0.64.
         */
        val worldChampVO get() =
            SplashOvechkinVO(
                mainImg = IImageVO.Resource(resId = R.drawable.splash_ovechkin_bg_wc_26),
                logoImg = IImageVO.Resource(resId = R.drawable.splash_ovechkin_top_logo_wc_26),
                textImg = IImageVO.Resource(resId = R.drawable.splash_ovechkin_text_wc_26),
                logoWidthCoeff = 0.42f,
                textWidthCoeff = 0.6f,
                logoTopMarginCoeff = 0.07f,
                textBottomMarginCoeff = 0.17f
            )
    }
}
